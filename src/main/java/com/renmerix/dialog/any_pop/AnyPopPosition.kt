package com.renmerix.dialog.any_pop

/**
 * The side of the screen a pop dialog enters from and leaves to.
 */
enum class AnyPopPosition {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
}
