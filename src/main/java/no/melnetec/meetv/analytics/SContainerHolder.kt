/*
 * Holds a Tag Manager container holder; getString reads from it and throws NullPointerException if
 * none is set.
 */
package no.melnetec.meetv.analytics

import com.google.android.gms.tagmanager.ContainerHolder

object SContainerHolder {

    @set:JvmStatic
    var containerHolder: ContainerHolder? = null

    @JvmStatic
    fun getString(key: String): String = containerHolder!!.container.getString(key)
}
