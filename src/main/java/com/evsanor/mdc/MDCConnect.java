/*
 * Checks a Licence by recomputing a code from its key, product code, site code and data, then
 * comparing it with the stored hash. Key material is an int array from the native MDCConnect
 * library, which the static block loads before getBaseData runs. decodeKey turns a slice of that
 * array into a string, and computeCode combines the inputs with letter rotation, XOR and a Crc16
 * checksum.
 */
package com.evsanor.mdc;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class MDCConnect {
    private static final String TAG = MDCConnect.class.getSimpleName();

    static Random random = new SecureRandom();

    static {
        // Static initializers run in textual order, so this load happens before the baseData field
        // below calls the native getBaseData.
        System.loadLibrary("MDCConnect");
    }

    /**
     * Rotates a letter by key places through a 52-symbol alphabet, A to Z then a to z, wrapping at
     * the end. Any other character becomes 0. Example: 'Z' is offset 25; adding key 1 gives 26,
     * which maps to 'a'.
     */
    private static int rotateChar(int intChar, int key) {
        int offset = 0, out = 0;
        if ((intChar >= 'A') && (intChar <= 'Z'))
            offset = intChar - 'A';
        else if ((intChar >= 'a') && (intChar <= 'z'))
            offset = intChar - 'a' + 26;
        else return (0);
        int adjusted = (offset + key) % 52;
        if (adjusted >= 26)
            out = adjusted - 26 + 'a';
        else
            out = adjusted + 'A';
        return (out);
    }

    /**
     * With a non-empty decryptedKey, the four strings are chained through Crc16 in order, starting
     * from 0. Otherwise the result is the plain sum of the char values of the first three parts
     * only.
     */
    private static int checksumOf(String part1, String part2, String part3, String decryptedKey)
    {
        int chkSum = 0;

        if (decryptedKey.length() > 0) {
            chkSum = Crc16.crcOf(part1, 0);
            chkSum = Crc16.crcOf(part2, chkSum);
            chkSum = Crc16.crcOf(part3, chkSum);
            chkSum = Crc16.crcOf(decryptedKey, chkSum);
        } else {
            for(int i = 0; i < part1.length(); ++i) chkSum += part1.charAt(i);
            for(int i = 0; i < part2.length(); ++i) chkSum += part2.charAt(i);
            for(int i = 0; i < part3.length(); ++i) chkSum += part3.charAt(i);
        }
        return chkSum;
    }

    private static int[] baseData = getBaseData();
    private static native int[] getBaseData();

    private static String decodeKey(int index)
    {
        StringBuilder myBuff = new StringBuilder();
        String decryptedKey = "";
        if(index > 2) {
            int i;
            char letter;
            StringBuilder builder = new StringBuilder(8);
            String letters = "abcdefghijklmnopqrstuvwxyz";
            for (i = 0; i < 8; i++) {
                letter = letters.charAt(random.nextInt(letters.length()));
                builder.append(letter);
            }
            decryptedKey = builder.toString();
            return decryptedKey;
        }
        int pos = 0;
        // The start offset is the sum of baseData entries 0 to index - 1, and baseData[index]
        // bounds the loop below.
        for (int i = index; i > 0; i--) pos += baseData[i-1];
        int lastInt;
        // the step to the next entry depends on the value just decoded
        for (int i = pos + 3; i < pos + 3 + baseData[index]; i += lastInt % 3 * 2 + 2) {
            int n1 = baseData[i];
            int n2 = baseData[i+1];
            String x = String.format("", (char) (n1 + '0'), (char) (n2 + '0'));
            lastInt = Integer.parseInt(x, 16);
            myBuff.append((char) (lastInt + 'a' - 'a' + 0x20));
        }
        String myBuff2 = myBuff.toString();
        StringBuilder buffer = new StringBuilder();
        // The intermediate string is read two characters at a time. Each pair is parsed as a hex
        // value that becomes one output char.
        for(int i = 0; i < myBuff2.length(); i += 2) {
            String value0 = myBuff2.substring(i, i + 2);
            buffer.append((char) Integer.parseInt(value0, 16));
        }
        decryptedKey = buffer.toString();
        return decryptedKey;
    }

    private static String shiftString(String operation, int value) {
        int len = operation.length();
        StringBuilder buffer = new StringBuilder(128);
        for(int i = 0; i < len; ++i) {
            buffer.append((char) rotateChar(operation.charAt(i), value));
        }
        return buffer.toString();
    }

    private static String xorString(String str1, String str2) {
        String out = "";
        if(str1 == null || str2 == null || str1.length() == 0 || str2.length() == 0) return out;

        StringBuilder buffer = new StringBuilder(128);
        int len = str1.length();
        for(int j = 0; j < str2.length(); j++)
        {
            buffer.append(String.format("", str1.charAt( j % len) ^ str2.charAt( j)));
        }
        out = buffer.toString();
        return out;
    }

    public static boolean verify(Licence lic) {
        // Data shorter than 16 characters is rejected before any decoding.
        if(lic.getData().length() < 16) return false;
        String keyCode;
        String keyOne = "";
        // Only two product codes select a key string; any other leaves keyOne empty. A product
        // code that is not hex makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(lic.getProductCode(), 16))
        {
            case 0x02BA: keyOne = decodeKey(0x0001);
                break;
            case 0x02BB: keyOne = decodeKey(0x0000);
                break;
        }
        keyCode = computeCode(lic.getKey(), keyOne, lic.getSiteCode(), lic.getData());
        // The licence is valid only when the recomputed code equals the stored hash exactly.
        return keyCode.equals(lic.getHash());
    }

    private static String computeCode(String key, String prod, String site, String code)
    {
        // The rotation amount is the site code parsed as a decimal integer.
        String str1 = shiftString(prod, Integer.parseInt(site));
        // key must be a decimal integer string, otherwise BigInteger throws NumberFormatException.
        // Its upper-case hex form is what gets checksummed.
        BigInteger myRemainder0 = new BigInteger(key);
        String buffer0 = (myRemainder0.toString(16).toUpperCase());
        // The data XORed with key string 2 is checksummed together with the hex key. The decimal
        // text of that checksum is then XORed with the rotated product key to form the result.
        String computedKey = String.valueOf(checksumOf(xorString(decodeKey(2), code), "", "", buffer0));
        return xorString(str1, computedKey);
    }
}
