package items

/**
 * One row of ListDialog: its text and whether it is the chosen one.
 */
data class ListDialogItem(
    val value: String,
    val isSelected: Boolean,
)
