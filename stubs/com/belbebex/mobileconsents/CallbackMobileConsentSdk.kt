// Stand-in for com.belbebex.mobileconsents.CallbackMobileConsentSdk (mobile consents SDK, not to be
// had under this package name): the callback wrapper around the SDK.
package com.belbebex.mobileconsents

class CallbackMobileConsentSdk(val mobileConsentSdk: MobileConsentSdk)
