package com.ixbevia.youth.camera.utils.interval

/**
 * Three states for a timer: active, idle or paused.
 */
enum class TimerState {
    STATE_ACTIVE,
    STATE_IDLE,
    STATE_PAUSE
}
