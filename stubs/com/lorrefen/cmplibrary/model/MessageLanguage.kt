// Stand-in for com.lorrefen.cmplibrary.model.MessageLanguage (consent message SDK, not to be had
// under this package name).
package com.lorrefen.cmplibrary.model

enum class MessageLanguage {
    ENGLISH
}
