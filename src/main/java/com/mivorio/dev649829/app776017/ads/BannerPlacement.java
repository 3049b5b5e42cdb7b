/*
 * The placement argument of AdLoader.loadBanner; CONTENT is its only value.
 */
package com.mivorio.dev649829.app776017.ads;

/**
 * Where on a screen a banner goes.
 */
public enum BannerPlacement
{
	CONTENT
}
