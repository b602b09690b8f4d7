/*
 * Formats an EditText as the user types, using a pattern in which '#' stands for one typed
 * character and any other character is a literal. insert returns a TextWatcher that strips the
 * field's text with unmask, rebuilds it against the pattern and writes it back. unmask removes
 * exactly the characters that isASign recognises.
 */
package BLL;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

abstract public class Mask {
	
	public static String unmask(String s)
	{
		// Removes . - / ( ) space , and : from s, so "(12) 3456-7890" becomes "1234567890".
		return s.replaceAll("[.]", "").replaceAll("[-]", "")
	        	.replaceAll("[/]", "").replaceAll("[(]", "").
	        	replaceAll("[)]", "").replaceAll(" ", "").
	        	replaceAll(",", "").replaceAll("[:]", "");
	}

    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            // Set just before setText, so that the watcher call triggered by setText is skipped.
            boolean isUpdating;
            // Unmasked text from the previous pass. It tells typing (a longer str) from deleting
            // (a shorter str).
            String old = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = Mask.unmask(s.toString());
                String mascara = "";
                // Ignore the change caused by our own setText below
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                // '#' takes the next typed character, other mask characters are copied
                for (char m : mask.toCharArray()) {

                    if (m != '#') {
                            // When deleting and every typed character is used up, trailing
                            // literals are skipped. With mask "(##) ####", removing the 3 from
                            // "(12) 3" gives str "12" against old "123", so ')' and ' ' are left
                            // out and the result is "(12".
                            if ((i == str.length()) && (str.length() < old.length())) {
                                    continue;
                            }
                            mascara += m;
                    }
                    else
                    {
                            try 
                            {
                                    mascara += str.charAt(i);
                                    i++;
                            } 
                            catch (Exception e) 
                            {
                                    // Reading past the end of str throws, which ends the pattern
                                    // at the first '#' with no character left. Typing "1" with
                                    // "(##) ####" gives "(1".
                                    break;
                            }
                    }
                }
                if (mascara.length() > 0) 
                {
                	int retirado = 0;
                    char ultimo = mascara.charAt(mascara.length() - 1);
                    // Drop trailing mask signs while the unmasked length is unchanged
                    while (Mask.isASign(ultimo) && str.length() == old.length())
                    {
                        mascara = mascara.substring(0, mascara.length() - 1);	
                        if (mascara.length() == 0)
                            break;
                        ultimo = mascara.charAt(mascara.length() - 1);
                        retirado = 1;
                    }
                    // This extra cut also removes the character before the dropped literals, so
                    // the "(12) " example ends as "(1".
                    if(mascara.length() > 0 && retirado == 1)
                    	mascara = mascara.substring(0, mascara.length() - 1);	
                    
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                // Moves the cursor to the end of the rebuilt text.
                ediTxt.setSelection(mascara.length());
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

        };
    }

    /**
     * Recognises the same eight characters that unmask removes. The trailing-sign loop in insert
     * uses it to find pattern literals at the end of the text.
     */
    public static boolean isASign(char c)
    {
    	if(c == '.' || c == '-' || c  == '/' || c  == '(' || c  == ')' || c == ',' || c == ' ' || c == ':')
    		return true;
    	else
    		return false;
	}

}
