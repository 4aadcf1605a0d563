/*
 * Collects static helpers used across the app. They parse and format numeric strings, read keys
 * from the bundled application.properties asset and read whole asset files. They also run regex
 * checks and filters on text, convert between dp and px, save a bitmap as a JPEG on external
 * storage, and parse date strings into a Date or milliseconds. No method keeps state between
 * calls, and each property lookup reopens and reparses the asset.
 */
package com.quavalor.p2papp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.quavalor.p2papp.system.ZKBCApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import junit.framework.Test;

public class CommonUtil {

	private static StringBuilder builder;
	 /**
	  * Size of the chunk that copy reads and writes on each pass.
	  */
	 public static final  int BUFFER_SIZE = 4096;

	/**
	 * 通过身份证号获取性别 birthdayFlag为1，通过身份证获取性别，为2通过身份证获取出身年月
	 * 
	 */
	public static String getGenderForIdCardNum(String idCardNum, int birthdayFlag) {
		// Blank input gives a fixed default instead of failing: "0" for flag 1 and "1990-09-09"
		// for any other flag. Non-blank input with a flag other than 1 or 2 returns "".
		String returnStr = "";
		if (StringUtils.isBlank(idCardNum)) {
			returnStr = birthdayFlag == 1 ? "0" : "1990-09-09";
		} else {
			if (birthdayFlag == 1) {
				// 截取第17位
				String genderDigit = idCardNum.substring(16, 17);
				returnStr = Integer.parseInt(genderDigit) % 2 == 0 ? "1" : "0";
			} else if (birthdayFlag == 2) {
				// Characters 7 to 14, eight in all, are passed to DateUtil.formatDate unchanged.
				String birthday = DateUtil.formatDate(idCardNum.substring(6, 14));
				returnStr = birthday;
			}
		}
		return returnStr;
	}

	/**
	 * 
	 * @return 标题过长截取
	 */
	public static String getTitleSub(String title) {
		String titleSub = null;

		// A title of exactly 6 characters is kept whole, while 7 characters become the first 5
		// plus "...", so "abcdefg" becomes "abcde...". A null title throws NullPointerException.
		if (title.length() > 6) {// 标题长度大于6时，截取字符串并显示省略号
			titleSub = title.substring(0, 5) + "...";
		} else {
			titleSub = title;
		}
		return titleSub;

	}

	public static String getValue(String key) {
		String valueString = "";
		// 通过 getAssetManager 获取 assets 目录
		AssetManager am = ZKBCApplication.getInstance().getAssets();
		// 资源属性
		Properties prop = new Properties();
		InputStream in = null;
		try { // 读取 application.properties
			in = am.open("application.properties");
			// Loading from a byte stream decodes as ISO-8859-1, so non-Latin text stored raw in
			// the file reads wrongly here. getValueUtf reads the same file as UTF-8.
			prop.load(in);
			
			// A missing key makes getProperty return null, so the result is null rather than "".
			// The result is "" only when opening or loading the asset fails.
			valueString =prop.getProperty (key);
			
			System.out.println("获取的值"+valueString);
			
		} catch (Exception e) { // catches and ignores
			e.printStackTrace();
			System.out.println(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		return valueString;
	}
	
	@SuppressLint("NewApi")
	public static String getValueUtf(String key) {
		String valueString = "";
		// 通过 getAssetManager 获取 assets 目录
		AssetManager am = ZKBCApplication.getInstance().getAssets();
		// 资源属性
		Properties prop = new Properties();
		InputStream in = null;
		try { // 以 utf-8 读取 application.properties
			in = am.open("application.properties");
			// The UTF-8 reader is the only difference from getValue, and closing in at the end
			// releases the stream behind the reader.
			InputStreamReader  reader = new InputStreamReader(in, "utf-8"); //转换编码集
			prop.load(reader);
			
			valueString =prop.getProperty (key);
			System.out.println("获取的值"+valueString);
			
		} catch (Exception e) { // catches and ignores
			e.printStackTrace();
			System.out.println(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		return valueString;
	}

	/**
	 * 
	 * @param minValue
	 *            小值
	 * @param maxValue
	 *            大值
	 * @param value
	 *            比较值
	 * @return true比较值不在此区间
	 */
	public static boolean noBetweenTwo(String minValue, String maxValue, String value) {
		boolean flag = false;
		Double v1 = Double.valueOf(minValue);// 小值
		Double v2 = Double.valueOf(maxValue);// 大值
		Double v3 = Double.valueOf(value);// 比较值
		// Both bounds are inclusive: with min "1" and max "10", the value "10" gives false and
		// "10.5" gives true. A null argument throws NullPointerException and non-numeric text
		// throws NumberFormatException.
		if (v3 < v1 || v3 > v2) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 
	 * @param str
	 * @return 提取字符串中的数字
	 */
	public static String getNumFromStr(String str) {
		String numString = null;
		if (str != null) {
			String regEx = "[^0-9.]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			// Every character other than a digit or '.' is dropped wherever it sits, so "12,345.6"
			// gives "12345.6". Separate numbers merge, so "a1.b2" gives "1.2".
			numString = m.replaceAll("").trim();
		} else {
			numString = "";
		}
		return numString;
	}

	/**
	 * 保留两位小数点
	 */
	public static String getTwoPoint(String string) {
		String result = null;
		if (!StringUtils.isEmpty(string)) {
			// Zero strings are mapped to "0.00" here; the pattern keeps one digit before the point,
			// so 0.5 formats as "0.50". Null or empty input returns null.
			if("0.00".equals(string)||"0.0".equals(string)||"0".equals(string)){
				result = "0.00";
			}else{
				// DecimalFormat rounds HALF_EVEN, so "2.125" gives "2.12" and "1234.5" gives
				// "1234.50". Non-numeric input throws NumberFormatException.
				DecimalFormat df = new DecimalFormat("#############0.00");
				Double valueOf = Double.valueOf(string);
				result = df.format(valueOf);
			}
		}

		return result;

	}
	
	/**
	 * 取整，不保留小数
	 */
	public static String getRounded(String res){
		String result = null;
		if(!StringUtils.isEmpty(res)){
			// The "0" pattern also rounds HALF_EVEN, so "2.5" gives "2" and "3.5" gives "4". Null
			// or empty input returns null.
			DecimalFormat fmt = new DecimalFormat("0");
			double d =Double.parseDouble(res);
			result = fmt.format(d);
		}
		
		
		return result;
		
	}

	/**
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @return 文件内容，读取失败时为null
	 */
	public static byte[] getData(Context context, String fileName) {
		byte[] data = null;
		// 通过 getAssetManager 获取 assets 目录
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(fileName);
			byte[] buffer = new byte[256];
			int len = 0;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// Reading stops at the first read that returns 0 or -1. An IOException while opening
			// or reading leaves data null.
			while ((len = is.read(buffer)) > 0) {
				bout.write(buffer, 0, len);
			}
			data = bout.toByteArray();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;

	}

	public static int changeToInt(String num) {
		int result = 0;
		if (num != null) {
			if (num.contains(".")) {
				// Everything from the first '.' onward is cut, so "12.9" gives 12 and "-3.7" gives
				// -3 (truncation, not rounding). ".5" leaves "" and throws NumberFormatException,
				// as any non-digit text does, while null returns 0.
				num = num.substring(0, num.indexOf('.'));
			}
			result = Integer.parseInt(num);
		}
		return result;
	}

	public static double changeToDouble(String num) {
		double result = 0;
		// null, whitespace-only or non-numeric input (such as a lone ".") gives 0.
		if (num != null && num.trim().length() != 0) {
			try {
				result = Double.parseDouble(num);
			} catch (NumberFormatException e) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param in 
	 * @param out
	 * @return 复制的字节数
	 * @throws IOException
	 * 把输入流复制到输出流
	 */

	   public static  int copy(InputStream in, OutputStream out) throws IOException{
	        int byteCount = 0;
	        byte[] buffer = new byte[BUFFER_SIZE];
	        int bytesRead = -1;
	        // Neither stream is closed here, so the caller still owns both. The count is an int,
	        // so a total past Integer.MAX_VALUE bytes wraps.
	        while ((bytesRead = in.read(buffer)) != -1){
	            out.write(buffer, 0, bytesRead);
	            byteCount += bytesRead;
	        }
	        out.flush();
	        return byteCount;
	    }
	   
	   /**
	    * 保存的bitmap的格式是mIMG_20151022_150249.jpg
	    */
	 public static String getPicDir(Bitmap bitmap) {
	    	String savedFile= "";
	    	FileOutputStream fos = null;
	    	BufferedOutputStream bos=null;
	    	ByteArrayOutputStream mByteArrayOutputStream = null;
	    	try {
				Date date  = new Date(System.currentTimeMillis());
				// The quoted 'mIMG' is literal text and the rest is the current time to the
				// second. Two saves within the same second therefore target the same file, and the
				// second save overwrites the first.
				SimpleDateFormat formatter = new SimpleDateFormat("'mIMG'_yyyyMMdd_HHmmss");
				mByteArrayOutputStream = new ByteArrayOutputStream();
				
				// Quality 100 is the highest JPEG setting, and the whole encoded image is held in
				// memory before it is written.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mByteArrayOutputStream);
				byte[] photoBytes = mByteArrayOutputStream.toByteArray();
				String storage = Environment.getExternalStorageDirectory()+"/P2P_Pic";
				 
				File dirFile = new File(storage);
				if(!dirFile.exists()){
					// mkdir creates only the last directory level and its result is not checked.
					// If it fails, the file write throws, and that leaves "" as the result.
					dirFile.mkdir();
				}
				 
				File myCaptureFile = new File(storage+"/"+formatter.format(date)+".jpg");
				if (!myCaptureFile.exists()) {
					myCaptureFile.createNewFile();
				}
				fos =new FileOutputStream(myCaptureFile);
				bos =new BufferedOutputStream(fos);
				bos.write(photoBytes);
				// savedFile is set only after the write succeeds, so any earlier exception returns
				// "".
				savedFile=myCaptureFile.getPath();
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(mByteArrayOutputStream!= null){
					try {
						mByteArrayOutputStream.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// bos is closed before fos because closing the buffered stream flushes its
				// remaining bytes into fos.
				if(bos!= null){
					try {
						bos.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				if(fos!= null){
					try {
						fos.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			return savedFile;
	}
	 /**
		 * 
		 * @param str
		 * @return 分割时间，标题切割
		 * @param num 1为分割时间，2为分割标题 
		 */
		public static String getDate(String str,int num){
			String time ="";
			if(!StringUtils.isBlank(str)){
				// With num 1, the first 10 characters are kept, so "abcdefghijkl" becomes
				// "abcdefghij". With num 2, the last 2 characters are dropped only when the length
				// is over 11, giving the same result for that input. Other num values and blank
				// input return "".
				if(num==1){
					if(str.length()>10){
						time = str.substring(0, 10);
					}else{
						time = str;
					}
				}else if(num ==2){
					if(str.length()>11){
						time = str.substring(0, str.length()-2);
					}else{
						time = str;
					}
				}
				
			}	
			return time;
		}
  
        public final static boolean isExistSpecial(String s) throws PatternSyntaxException{  
               boolean flag = false;  
               if (!StringUtils.isBlank(s)) {
            	   try{  
            		   // find() looks for any one special character. "a!b", "!" and "a!b!c" give
            		   // true; "ab" and blank give false.
            		   Pattern p = Pattern.compile ("[`~!@#$%\\^&\\*()\\+=\\|\\{\\}':;',\\[\\]\\.<>/\\?~！@#￥%……&\\*（）——\\+|{}【】‘；：”“’。，、？]",Pattern.CASE_INSENSITIVE);  
            		   Matcher m = p.matcher(s);  
            		   flag = m.find();  
            	   }catch(Exception e){  
            		   e.printStackTrace();  
            	   }  
               }
               return  flag;
        }  
        
        public static String StringFilterForEmail(String str)  {
        	// Each match is a run of characters from the first class followed by exactly one
        	// character from the second class, and every match is removed. Unlike StringFilter,
        	// the second class omits '@' and '.', so "a.b@c!d" becomes "a.b@cd". A character found
        	// only in the first class, such as '"', is removed only when a second-class character
        	// directly follows it. Null input throws NullPointerException.
        	String regEx="[/\\:*?<>|\"\n\t]*[`~!#$%^&*()+=|{}':;',\\[\\]<>「」/?~！#￥%……&*（）+|{}【】『』《》〖〗￥€￡‖‘；：”“’。，、？]"; 
        	Pattern p = Pattern.compile(regEx); 
        	Matcher m = p.matcher(str); 
        	return m.replaceAll("").trim();}  
        
        public static String StringFilter(String str)  {
        	   // Matches the same way as StringFilterForEmail, but the second class also holds
        	   // '@', '.' and '—', so "a.b@c!d" becomes "abcd".
        	   String regEx="[/\\:*?<>|\"\n\t]*[`~!@#$%^&*()+=|{}':;',\\[\\].<>「」/?~！@#￥%……&*（）——+|{}【】『』《》〖〗￥€￡‖‘；：”“’。，、？]"; 
        	   Pattern p = Pattern.compile(regEx); 
        	   Matcher m = p.matcher(str); 
        	   return m.replaceAll("").trim();}         
                
        
       public static String NotStartNum(String str){
    	   // Every run of digits is removed wherever it appears, not only at the start, so "12ab3"
    	   // becomes "ab". Null input throws NullPointerException.
    	   String regEx = "[0-9]+";
    	   Pattern p = Pattern.compile(regEx);
    	   Matcher m = p.matcher(str);
    	   return m.replaceAll("").trim();
    	   
    	  
       }
       
       
       
	       public final static boolean isFailPhoneNumber(String s) throws PatternSyntaxException{  
	    	   boolean flag = false;  
	    	   boolean isFail=true;
	    	   if (!StringUtils.isBlank(s)) {
	    		   try {
					// Only an 11-character string that starts with '0' or '1' and is all digits
					// returns false. "12345678901" gives false, while "1234567890a" and
					// "22345678901" give true. Any other length and blank input also give true.
					if(s.length()==11&&("0".equals(s.substring(0,1))||"1".equals(s.substring(0,1)))){
						   Pattern p = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);  
						   Matcher m = p.matcher(s);  
						   flag = m.matches();
						   if(!flag){
							   isFail = true;
						   }else{
							   isFail= false;
						   }
					   }
				} catch (Exception e) {
					e.printStackTrace();
					isFail = false;
				} 
	    	   }else{
	    		   isFail= true;
	    	   }
	               return  isFail;  
	       } 
	       
	       
	       /** 
	        * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	        */  
	       public static int dip2px(Context context, float dpValue) {  
	           final float scale = context.getResources().getDisplayMetrics().density;  
	           // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp
	           // at density 1.5 gives 4.5 + 0.5 = 5 px.
	           return (int) (dpValue * scale + 0.5f);  
	       }    
	       
	       
	       /** 
	        * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	        */  
	       public static int px2dip(Context context, float pxValue) {  
	           final float scale = context.getResources().getDisplayMetrics().density;  
	           // Example: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, which the cast truncates to
	           // 3 dp.
	           return (int) (pxValue / scale + 0.5f);  
	       } 
	       
	       
	       /** 
	        * 将字符串转为时间戳 
	        * @param strTime 
	        * @param formatType 
	        * @return 毫秒时间戳，解析失败时为0
	        */  
	       public static long stringToLong(String strTime, String formatType){  
	           Date date = null;  
	           try {  
	           date = CommonUtil.stringToDate(strTime, formatType);  
	           } catch (Exception e) {  
	           e.printStackTrace();  
	           }  
	           // A null strTime and a parse failure both come back as 0, which cannot be told
	           // apart from a string that parses to the epoch itself.
	           if (date == null) {  
	           return 0;  
	           } else {  
	           long currentTime = date.getTime(); // 得到时间戳，结果是long类型  
	           return currentTime;  
	           }  
	       }  
	       
	       
	       /** 
	        * 将字符串转为Date 
	        * @param strTime 
	        * @param formatType 
	        * @return 参数为null时返回null
	        */  
		   public static Date stringToDate(String strTime, String formatType) throws Exception{  
	           // SimpleDateFormat uses the device's default time zone and locale and is lenient by
	           // default. parse reads from the start of the text, ignores trailing characters and
	           // throws ParseException when no prefix matches.
	           SimpleDateFormat formatter = new SimpleDateFormat(formatType);   
	           Date date = null;  
	           // A null strTime returns null without any parsing being attempted.
	           if (strTime == null || formatType == null) {  
	           return date;  
	           } else {  
	           date = formatter.parse(strTime);  
	           }  
	           return date;  
	       }  
	
}
