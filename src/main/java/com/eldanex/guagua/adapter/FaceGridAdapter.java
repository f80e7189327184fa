/*
 * Installs a face click listener on the base FaceAdapter that edits the given EditText directly.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.eldanex.live.sdk.adapter.FaceAdapter;
import com.eldanex.live.sdk.bean.FaceNames;

/**
 * Face grid of the room chat input: a tapped face goes into the input at the cursor, the "20080"
 * delete cell deletes one character.
 */
public class FaceGridAdapter extends FaceAdapter {

	public FaceGridAdapter(final Context context, final EditText edit) {
		super(context, edit);
		setOnFaceClickListener(new OnFaceClickListener() {
			@Override
			public void onFaceClick(String face) {
				if (face.equals("20080")) {
					// Sends a DEL key press to the field, as a backspace does, which removes what
					// sits before the cursor.
					edit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				} else {
					Editable editable = edit.getEditableText();
					// Replaces the selection with the face's image text from FaceNames, or inserts
					// it at the cursor when nothing is selected.
					editable.replace(edit.getSelectionStart(), edit.getSelectionEnd(),
							FaceNames.replaceEmotionStrToImg(context, face));
				}
			}
		});
	}
}
