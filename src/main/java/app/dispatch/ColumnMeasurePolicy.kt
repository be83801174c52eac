package app.dispatch

import alignment.HorizontalAlignment
import helpers.PlaceableHelper
import measure.MeasureContext
import measure.MeasureOutcome
import measure.MeasureStrategy
import measure.TextRun
import units.ConstraintValues
import units.MeasureHelper
import util.EmptyMapping

class ColumnMeasurePolicy(
    val verticalArrangement: VerticalArrangement,
    val horizontalAlignment: HorizontalAlignment
) : MeasureStrategy, LayoutPolicy {

    /**
     * A reversed layout gets fixed constraints from PlaceableHelper instead of MeasureHelper.
     */
    override fun createConstraints(index: Int, mainSize: Int, crossSize: Int, reverse: Boolean): Long {
        return if (!reverse) {
            MeasureHelper.createConstraints(0, crossSize, index, mainSize)
        } else {
            PlaceableHelper.createFixedConstraints(0, crossSize, index, mainSize)
        }
    }

    /**
     * The main size is the first size passed to layout, so height comes before width.
     */
    override fun placeChildren(textRuns: Array<TextRun>, measureScope: MeasureContext, sizes: IntArray, index: Int, mainSize: Int): MeasureOutcome {
        val placement = ChildMeasure(textRuns, this, mainSize, measureScope, sizes)
        return measureScope.layout(mainSize, index, EmptyMapping.INSTANCE, placement)
    }

    override fun arrangeMainAxis(p1: Int, p2: MeasureContext, p3: IntArray, p4: IntArray) {
        verticalArrangement.arrange(p1, p2, p3, p4)
    }

    /**
     * In a column the main axis is vertical, so the main size is height and the cross size is
     * width.
     */
    override fun mainAxisSize(p1: TextRun): Int {
        return p1.height
    }

    override fun crossAxisSize(p1: TextRun): Int {
        return p1.width
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnMeasurePolicy) return false
        return verticalArrangement == other.verticalArrangement && horizontalAlignment == other.horizontalAlignment
    }

    /**
     * Heights are passed before widths because the main axis here is vertical. The spacing is
     * converted to pixels first, and the result array has one slot per child.
     */
    override fun measure(p: MeasureContext, p2: List<Any>, p3: Long): MeasureOutcome {
        return MeasureSupport.measureChildren(
            this,
            ConstraintValues.minHeightOf(p3),
            ConstraintValues.minWidthOf(p3),
            ConstraintValues.maxHeightOf(p3),
            ConstraintValues.maxWidthOf(p3),
            p.toPixels(verticalArrangement.spacing()),
            p,
            p2,
            arrayOfNulls(p2.size),
            p2.size
        )
    }

    /**
     * Only the alignment's bias is hashed, so alignments that compare equal must share a bias for
     * this to agree with equals.
     */
    override fun hashCode(): Int {
        val i = verticalArrangement.hashCode() * 31
        return horizontalAlignment.bias.hashCode() + i
    }

    override fun toString(): String {
        return "ColumnMeasurePolicy(verticalArrangement=" + this.verticalArrangement + ", horizontalAlignment=" + this.horizontalAlignment + ")"
    }
}
