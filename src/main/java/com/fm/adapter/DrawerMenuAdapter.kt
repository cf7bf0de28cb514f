package com.fm.adapter

/**
 * The type of MainActivity's drawer-menu adapter field. The drawer's entries are laid out in
 * activity_main itself, so nothing creates one.
 */
class DrawerMenuAdapter
