// Stand-in for MMKV (com.tencent.mmkv; its native code cannot run here): the log levels initialize takes.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo
}
