// Stand-in for com.lorrefen.cmplibrary.NativeMessageController (consent message SDK, not to be had
// under this package name): the stand-in shows no native messages, so this is only a type.
package com.lorrefen.cmplibrary

interface NativeMessageController
