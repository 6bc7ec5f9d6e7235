// Stand-in: Material's BottomSheetDialogFragment under its short name.
package com.google.android.material.bottomsheet;

public class e extends BottomSheetDialogFragment {
}
