// Stand-in for com.lorrefen.cmplibrary.model.PMTab (consent message SDK, not to be had under this
// package name): the privacy manager tab to open.
package com.lorrefen.cmplibrary.model

enum class PMTab {
    FEATURES
}
