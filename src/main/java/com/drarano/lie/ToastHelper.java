/*
 * Shows a toast with the given text: briefly for success, and for the longer standard duration for
 * failure.
 */
package com.drarano.lie;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void showSuccessToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showFailToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
