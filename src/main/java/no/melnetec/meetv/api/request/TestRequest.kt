package no.melnetec.meetv.api.request

/**
 * Body of the POST to /test; it carries no fields.
 */
class TestRequest
