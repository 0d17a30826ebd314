// Stand-in for com.belbebex.mobileconsents.ConsentSolution (mobile consents SDK, not to be had under
// this package name): the consent solution handed back with the chosen consents.
package com.belbebex.mobileconsents

class ConsentSolution
