// Stand-in for com.lorrefen.cmplibrary.model.ConsentAction (consent message SDK, not to be had under
// this package name): the action a user takes on the message, handed to SpClient.onAction.
package com.lorrefen.cmplibrary.model

class ConsentAction
