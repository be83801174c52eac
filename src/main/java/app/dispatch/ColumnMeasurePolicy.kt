/*
 * Lays out children in a vertical column by implementing Compose's internal
 * RowColumnMeasurePolicy, which is why visibility errors are suppressed. measure hands the
 * incoming constraints and the arrangement spacing to the shared row/column measure routine. The
 * overrides give that routine the column-specific pieces: the constraints for each child, height
 * as the main size and width as the cross size, positions along the height, and placement.
 * Placement is delegated to the library's own ColumnMeasurePolicy, built from the same two values.
 * equals and hashCode use only the arrangement and the alignment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureScope as MeasureContext
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasurePolicy as MeasureStrategy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.compose.foundation.layout.measure
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowColumnMeasurePolicy

class ColumnMeasurePolicy(
    val verticalArrangement: Arrangement.Vertical,
    val horizontalAlignment: BiasAlignment.Horizontal
) : MeasureStrategy, RowColumnMeasurePolicy {

    /**
     * A reversed layout gets constraints from Constraints.fitPrioritizingHeight instead of Constraints().
     */
    override fun createConstraints(index: Int, crossAxisMin: Int, mainSize: Int, crossSize: Int, reverse: Boolean): Constraints {
        return if (!reverse) {
            // The arguments map to minWidth 0, maxWidth crossSize, minHeight index and maxHeight
            // mainSize. For example, index 5, mainSize 200 and crossSize 100 give width 0..100 and
            // height 5..200.
            Constraints(0, crossSize, index, mainSize)
        } else {
            // Keeps the height range and may narrow the width range so that the pair fits in a
            // Constraints value.
            Constraints.fitPrioritizingHeight(0, crossSize, index, mainSize)
        }
    }

    fun placeChildren(placeables: Array<Placeable?>, measureScope: MeasureContext, mainAxisPositions: IntArray, mainAxisLayoutSize: Int, crossAxisLayoutSize: Int): MeasureResult {
        // A new library policy is built on each placement pass, and it does the actual positioning
        // of the children.
        val placement = androidx.compose.foundation.layout.ColumnMeasurePolicy(verticalArrangement, horizontalAlignment)
        // Zero and null for the alignment-line, cross-offset and line arguments, with the range 0
        // until size, place every placeable as one column.
        return placement.placeHelper(placeables, measureScope, 0, mainAxisPositions, mainAxisLayoutSize, crossAxisLayoutSize, null, 0, 0, placeables.size)
    }

    /**
     * Ignores the alignment-line, cross-offset, line and range arguments and always places the
     * whole array.
     */
    override fun placeHelper(placeables: Array<Placeable?>, measureScope: MeasureContext, beforeCrossAxisAlignmentLine: Int, mainAxisPositions: IntArray, mainAxisLayoutSize: Int, crossAxisLayoutSize: Int, crossAxisOffset: IntArray?, currentLineIndex: Int, startIndex: Int, endIndex: Int): MeasureResult =
        placeChildren(placeables, measureScope, mainAxisPositions, mainAxisLayoutSize, crossAxisLayoutSize)

    fun arrangeMainAxis(totalSize: Int, measureScope: MeasureContext, sizes: IntArray, outPositions: IntArray) {
        // The arrangement writes each child's top offset into outPositions. For example, Top with
        // sizes [10, 20] in 100 gives [0, 10].
        with(verticalArrangement) { measureScope.arrange(totalSize, sizes, outPositions) }
    }

    override fun populateMainAxisPositions(mainAxisLayoutSize: Int, childrenMainAxisSize: IntArray, mainAxisPositions: IntArray, measureScope: MeasureContext) =
        arrangeMainAxis(mainAxisLayoutSize, measureScope, childrenMainAxisSize, mainAxisPositions)

    /**
     * Height as the main size and width as the cross size are what make this a column rather than
     * a row.
     */
    override fun Placeable.mainAxisSize(): Int {
        return this.height
    }

    override fun Placeable.crossAxisSize(): Int {
        return this.width
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnMeasurePolicy) return false
        // hashCode hashes the same two values, so policies that are equal also hash equally.
        return verticalArrangement == other.verticalArrangement && horizontalAlignment == other.horizontalAlignment
    }

    override fun MeasureContext.measure(p2: List<Measurable>, p3: Constraints): MeasureResult {
        val p = this
        // Heights go first as the main-axis bounds and widths second as the cross-axis bounds.
        // Spacing is converted to pixels with this scope's density, and a null-filled slot for
        // each child together with the range 0 until size measures every child.
        return this@ColumnMeasurePolicy
            .measure(
            p3.minHeight,
            p3.minWidth,
            p3.maxHeight,
            p3.maxWidth,
            with(p) { verticalArrangement.spacing.roundToPx() },
            p,
            p2,
            arrayOfNulls(p2.size),
            0,
            p2.size
        )
    }

    override fun hashCode(): Int {
        // For example, an arrangement hash of 2 and a bias hash of 7 give 2 * 31 + 7 = 69.
        val arrangementHash = verticalArrangement.hashCode() * 31
        return horizontalAlignment.bias.hashCode() + arrangementHash
    }

    override fun toString(): String {
        return "ColumnMeasurePolicy(verticalArrangement=" + this.verticalArrangement + ", horizontalAlignment=" + this.horizontalAlignment + ")"
    }
}
