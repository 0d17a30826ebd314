// Stand-in for com.lorrefen.cmplibrary.model.exposed.SPConsents (consent message SDK, not to be had
// under this package name): the consents handed to the client. The stand-in collects no GDPR
// grants, so gdpr stays null.
package com.lorrefen.cmplibrary.model.exposed

class SPConsents(val gdpr: SPGDPRConsent? = null)

class SPGDPRConsent(val consent: GDPRConsent)

class GDPRConsent(val grants: Map<String, GDPRPurposeGrants>)

class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>)
