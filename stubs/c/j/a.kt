// Stand-in for androidx.viewbinding.ViewBinding under its R8 name c.j.a (Kotlin importers only).
package c.j

typealias a = androidx.viewbinding.ViewBinding
