/*
 * Maps a hardware key event to the character that the standard US keyboard layout types, given
 * whether Shift is held. Digit, letter and punctuation keys each have a plain and a shifted form.
 * Enter, Delete and Space give newline, backspace and space whatever the Shift state, and any
 * other key yields a one-character string holding U+0000.
 */
package com.norlavex.support.utils;

import android.view.KeyEvent;

public class InputUtil {
	/** 获取键盘输入的信息 */
	public static String getKeyCodeString(KeyEvent keyEvent,boolean isPressShift){
		int keyCode = keyEvent.getKeyCode();
		LogUtil.debug("InputUtil -> getKeyCodeString():keyCode = "+keyCode);
		
		// Default for unmapped keys, returned as a one-character string rather than an empty one.
		char c=Character.MIN_VALUE;
		
		if(keyCode==KeyEvent.KEYCODE_GRAVE){//反引号 `~
			if(false==isPressShift){
		    	c='`';
		    }else{
		    	c='~';
		    }
		}else if(keyCode>=KeyEvent.KEYCODE_0&&keyCode<=KeyEvent.KEYCODE_9){//数字键0-9 )!@#$%^&*(
	    	if(false==isPressShift){
	    		// KEYCODE_0 to KEYCODE_9 are consecutive, so 48 ('0') plus the offset gives the
	    		// digit; e.g. KEYCODE_7 gives '7'.
	    		c=(char) (48+(keyCode-KeyEvent.KEYCODE_0));
	    	}else{
	    		switch (keyCode) {
				case KeyEvent.KEYCODE_0:
					c=')';
					break;
				case KeyEvent.KEYCODE_1:
					c='!';
					break;	
				case KeyEvent.KEYCODE_2:
					c='@';
					break;
				case KeyEvent.KEYCODE_3:
					c='#';
					break;
				case KeyEvent.KEYCODE_4:
					c='$';
					break;
				case KeyEvent.KEYCODE_5:
					c='%';
					break;
				case KeyEvent.KEYCODE_6:
					c='^';
					break;
				case KeyEvent.KEYCODE_7:
					c='&';
					break;
				case KeyEvent.KEYCODE_8:
					c='*';
					break;
				case KeyEvent.KEYCODE_9:
					c='(';
					break;
				default:
					break;
				}
	    	}
		}else if(keyCode==KeyEvent.KEYCODE_MINUS){//-_
			if(false==isPressShift){
		    	c='-';
		    }else{
		    	c='_';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_EQUALS){//=+
			if(false==isPressShift){
		    	c='=';
		    }else{
		    	c='+';
		    }
		}else if(KeyEvent.KEYCODE_A<=keyCode&&keyCode<=KeyEvent.KEYCODE_Z){//字母键 AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz
	    	if(false==isPressShift){
	    		// Letter codes run from A to Z consecutively, with 97 as 'a' and 65 as 'A'; e.g.
	    		// KEYCODE_C with Shift gives 'C'.
	    		c=(char)(97+(keyCode-KeyEvent.KEYCODE_A));
	    	}else{
	    		c=(char)(65+(keyCode-KeyEvent.KEYCODE_A));
	    	}
		}else if(keyCode==KeyEvent.KEYCODE_LEFT_BRACKET){//[{
			if(false==isPressShift){
		    	c='[';
		    }else{
		    	c='{';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_RIGHT_BRACKET){//]}
			if(false==isPressShift){
		    	c=']';
		    }else{
		    	c='}';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_SEMICOLON){//;:
			if(false==isPressShift){
		    	c=';';
		    }else{
		    	c=':';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_APOSTROPHE){//'"
			if(false==isPressShift){
		    	c='\'';
		    }else{
		    	c='"';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_BACKSLASH){//\|
			if(false==isPressShift){
		    	c='\\';
		    }else{
		    	c='|';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_COMMA){//,<
			if(false==isPressShift){
		    	c=',';
		    }else{
		    	c='<';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_PERIOD){//.>
			if(false==isPressShift){
		    	c='.';
		    }else{
		    	c='>';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_SLASH){// /?
			if(false==isPressShift){
		    	c='/';
		    }else{
		    	c='?';
		    }
		}else if(keyCode==KeyEvent.KEYCODE_ENTER){//换行
			c='\n';
		}else if(keyCode==KeyEvent.KEYCODE_DEL){//退格
			// KEYCODE_DEL is the backspace key, so it maps to '\b'.
			c='\b';
		}else if(keyCode==KeyEvent.KEYCODE_SPACE){//空格
			c=' ';
		}
		
		return new String(new char[]{c});
	}
}
