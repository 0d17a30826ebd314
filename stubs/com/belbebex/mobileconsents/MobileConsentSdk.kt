// Stand-in for com.belbebex.mobileconsents.MobileConsentSdk (mobile consents SDK, not to be had under
// this package name): the type that a ConsentSolutionBinder is bound to.
package com.belbebex.mobileconsents

class MobileConsentSdk
