package no.melnetec.meetv.api.response

/**
 * Answer to the POST to /test; nothing in it is read.
 */
class TestResponse
