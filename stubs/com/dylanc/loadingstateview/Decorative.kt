// Stand-in for LoadingStateView (not served here), Decorative: marks the owner whose content view is
// decorated with the loading states. Nothing calls members on it.
package com.dylanc.loadingstateview

interface Decorative
