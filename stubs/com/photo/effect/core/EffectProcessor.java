/*
 * Stand-in for the photo effect library's processor (com.photo.effect.core). EditActivity only
 * constructs it; the effects themselves run through com.libefx.core.EffectEngine.
 */
package com.photo.effect.core;

import android.content.Context;

public class EffectProcessor {

	public EffectProcessor(Context context) {
	}
}
