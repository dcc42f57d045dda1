/*
 * Loads the config at mod initialization so its file exists early, writing defaults when absent,
 * then logs; id passes MOD_ID and the given path to class_2960.method_60655.
 */
package com.example;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindPearlHelper implements ModInitializer {
	public static final String MOD_ID = "windpearlhelper";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		WindPearlConfig.load();
		LOGGER.info("WindPearlHelper mod initialized!");
	}
}
