package com.obvomex.app1.network.models.customMenu

/** The entries of a WordPress menu, each with its sub-entries. */
class CustomMenu : ArrayList<CustomMenuItem>()
