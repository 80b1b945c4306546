/*
 * Mutable tree node where addChild sets the children list and the parent link together, and
 * toString renders the whole subtree recursively.
 */
package com.lordevia.ezarchetypelib.db

@Suppress("unused", "MemberVisibilityCanBePrivate")
class TreeNode<T>(
    var value: T
) {

    var parent: TreeNode<T>? = null

    var children: MutableList<TreeNode<T>> = mutableListOf()

    fun addChild(node: TreeNode<T>) {
        children.add(node)
        node.parent = this
    }

    private fun clearDescendants(childNode: TreeNode<T>) {
        if (childNode.children.isNotEmpty()) {
            childNode.children.forEach { node -> clearDescendants(node) }
            childNode.children.clear()
        }
    }

    /** Clear all children of this node. */
    fun clearChildrens() {
        clearDescendants(this)
    }

    override fun toString(): String {
        var treeString = "$value"
        if (children.isNotEmpty()) {
            // Example: root 1 with leaves 2 and 3 prints "1 {[2, 3] }", because the list's own
            // toString adds the brackets and commas.
            treeString += " {" + children.map { it.toString() } + " }"
        }
        return treeString
    }

}
