/*
 * Empty public class with no fields, methods or superclass.
 */
package no.melnetec.meetv.ads;

public class AdsRecyclerView {
}
