// Stand-in for com.lorrefen.cmplibrary.core.nativemessage.MessageStructure (consent message SDK, not
// to be had under this package name): the stand-in shows no native messages, so this is only a type.
package com.lorrefen.cmplibrary.core.nativemessage

class MessageStructure
