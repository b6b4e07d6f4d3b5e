// Stand-in for LoadingStateView (not served here), R8 name c_2: marks the owner whose content view is
// decorated with the loading states. Nothing calls members on it.
package com.dylanc.loadingstateview

interface c_2
