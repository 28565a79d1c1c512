/*
 * Computes a 16-bit CRC with the reflected polynomial 0x8408, using a 256-entry table that the
 * static initializer fills once through the bit-by-bit crcByte. Callers chain calls by passing the
 * previous result as the starting crc.
 */
package com.evsanor.mdc;

class Crc16 {
    private static int[] crcTable = new int[256];

    private static int crcByte(byte data) {
        int i, crc = 0;
        byte b = data;

        for (i = 8; i > 0; i--) {
            if (((crc ^ b) & 1) == 1)
                crc = ((crc >> 1) ^ 0x8408);
            else
                crc >>= 1;
            b >>= 1;
        }
        return crc;
    }

    private static int crcStep(int crc, byte data) {
        // Table-driven step: the low byte of crc XOR the unsigned data byte picks the table entry,
        // which is XORed with crc shifted right 8 bits.
        return (crcTable[(crc ^ (data & 0xFF)) & 0xFF]) ^ (crc >> 8);
    }

    static {
        // initialize the <CRC> table
        for (int i = 0; i < 256; i++) {
            crcTable[i] = crcByte((byte) i);
        }
    }

    public static int crcOf(String data, int crc) {
        // getBytes uses the platform default charset, so non-ASCII text can give different CRCs on
        // different devices.
        return crcOf(data.getBytes(), crc);
    }

    public static int crcOf(byte[] bytes, int crc) {
        for(byte byt : bytes) {
            crc = crcStep(crc, byt);
        }
        return crc;
    }
}
