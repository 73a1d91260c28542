package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Util {

	/**
	 * Fills the pool with n free objects made ahead of use.
	 */
	public static <T> void initPool(int n, Pool<T> pool) {
		Array<T> objects = new Array<T>();
		for (int i = 0; i < n; i++) objects.add(pool.obtain());
		pool.freeAll(objects);
	}

	public static Label createLabel(String text, BitmapFont font, Color color) {
		return new Label(text, new Label.LabelStyle(font, color));
	}

	/**
	 * A read-only text area of the given size that wraps its text.
	 */
	public static TextArea createTextArea(float w, float h, String text, BitmapFont font, Color color) {
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = font;
		style.fontColor = color;
		TextArea ta = new TextArea(text, style);
		ta.setSize(w, h);
		ta.setDisabled(true);
		ta.setTouchable(Touchable.disabled);
		return ta;
	}
}
