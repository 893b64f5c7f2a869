/*
 * Pairs a Palette swatch with a Total counter of pixels, so callers can read the swatch's share of
 * that total and two measures of its color. One measure is the largest gap between any two RGB
 * channels, the other is the brightest channel, and getMax picks the largest of three ints for
 * both.
 */
package com.huawei.videocloud.ui.content.util.blur;

import android.graphics.Color;
import android.support.v7.graphics.Palette.Swatch;

public class SwatchWraper {
	
	private Swatch mSwatch;
	private Total mTotal;
	
	SwatchWraper(Swatch swatch, Total total){
		this.mSwatch = swatch ;
		this.mTotal = total ;
	}
	
	public Swatch getSwatch(){
		return mSwatch ;
	}
	
	public float getPersent(){
		
		if(mTotal == null || mTotal.mNums == 0 || mSwatch == null)
			return 0 ;
		
		float a = 1.0f ;
		
		// The 1.0f factor forces float division: population 250 over mNums 1000 gives 0.25, where
		// int division would give 0.
		return a*mSwatch.getPopulation()/mTotal.mNums ;
	}
	
	/**
	 * Tr = |R-G|
	 * Tg = |R-B|
	 * Tb = |G-B|
	 * @return 返回颜色差值数值
	 */
	public int getdiff(){
		
		int r = Color.red(mSwatch.getRgb());
		int g = Color.green(mSwatch.getRgb());
		int b = Color.blue(mSwatch.getRgb());
		
		int Tr = Math.abs(r-g);
		int Tg = Math.abs(r-b);
		int Tb = Math.abs(g-b) ;
		
		return getMax(Tr,Tg,Tb) ;
	}
	
	/**
	 * Tr = R
	 * Tg = G
	 * Tb = B
	 * @return 返回RGB分量中的最大值
	 */
	public int getBlackOrWhite(){
		
		int r = Math.abs(Color.red(mSwatch.getRgb()));
		int g = Math.abs(Color.green(mSwatch.getRgb()));
		int b = Math.abs(Color.blue(mSwatch.getRgb()));
		
		return getMax(r, g, b);
		
	}
	
	public static int getMax(int a ,int b ,int c){
		
		int max = -1 ;
		
		if(a>=max)
			max = a ;
		
		if(b>max)
			max = b ;
		
		if(c>max)
			max = c ;
		
		return max ;
	}
	
	
	public static class Total{
		public int mNums = 0 ;
	}
}
