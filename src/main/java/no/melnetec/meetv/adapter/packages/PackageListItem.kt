/*
 * Base for package-list rows; type holds TYPE_PACKAGE_SET or TYPE_PACKAGE to choose the row
 * layout.
 */
package no.melnetec.meetv.adapter.packages

abstract class PackageListItem {

    abstract val title: String
    abstract val id: Int
    abstract val type: Int

    companion object {
        const val TYPE_PACKAGE_SET = 1
        const val TYPE_PACKAGE = 2
    }
}
