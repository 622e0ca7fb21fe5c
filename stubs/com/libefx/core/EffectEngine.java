/*
 * Small working replacement for the photo effect library (com.libefx.core): ten colour effects,
 * each computed pixel by pixel into a new bitmap of the source's size. Effect 0 is the original
 * and returns its source itself.
 */
package com.libefx.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class EffectEngine {

	/** 0 original, 1 grayscale, 2 sepia, 3 invert, 4 brighten, 5 darken, 6 warm, 7 cool,
	 * 8 contrast, 9 posterize. */
	public static final Effect[] effects = new Effect[10];

	static {
		for (int i = 0; i < effects.length; i++) {
			effects[i] = new Effect(i);
		}
	}

	private int selectedEffect;

	public EffectEngine(Context context) {
	}

	public void selectEffect(int index) {
		selectedEffect = index;
	}

	public static final class Effect {

		private final int kind;

		Effect(int kind) {
			this.kind = kind;
		}

		public Bitmap apply(Bitmap source) {
			if (kind == 0) {
				return source;
			}
			int width = source.getWidth();
			int height = source.getHeight();
			int[] pixels = new int[width * height];
			source.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = map(pixels[i]);
			}
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			result.setPixels(pixels, 0, width, 0, 0, width, height);
			return result;
		}

		private int map(int color) {
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			int gray = (r * 299 + g * 587 + b * 114) / 1000;
			switch (kind) {
			case 1:
				r = g = b = gray;
				break;
			case 2:
				r = gray + 40;
				g = gray + 20;
				b = gray - 20;
				break;
			case 3:
				r = 255 - r;
				g = 255 - g;
				b = 255 - b;
				break;
			case 4:
				r += 50;
				g += 50;
				b += 50;
				break;
			case 5:
				r -= 50;
				g -= 50;
				b -= 50;
				break;
			case 6:
				r += 40;
				b -= 40;
				break;
			case 7:
				r -= 40;
				b += 40;
				break;
			case 8:
				r = (r - 128) * 2 + 128;
				g = (g - 128) * 2 + 128;
				b = (b - 128) * 2 + 128;
				break;
			default:
				r = r / 64 * 85;
				g = g / 64 * 85;
				b = b / 64 * 85;
				break;
			}
			return Color.argb(Color.alpha(color), clamp(r), clamp(g), clamp(b));
		}

		private static int clamp(int value) {
			return Math.max(0, Math.min(255, value));
		}
	}
}
