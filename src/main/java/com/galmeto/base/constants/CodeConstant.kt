package com.galmeto.base.constants

/** The code of a backend reply that succeeded. */
const val CODE_OK = 200
