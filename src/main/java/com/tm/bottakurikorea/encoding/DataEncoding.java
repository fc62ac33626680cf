package com.tm.bottakurikorea.encoding;

/**
 * 暗号化クラス
 *
 * Wrapper around the native "encrypt" library. Both encrypt and decrypt return "" on any caught
 * exception.
 */
public class DataEncoding {
	
    public static final String[] LIBS = { "encrypt" };
    private static boolean sLoaded = false;

	private byte[] messageBytes;
	
	public DataEncoding() {
		loadLibs();
	}

	private static native byte[] naF1(byte keyBytes[], byte messageBytes[]);
	private static native byte[] naF2(byte keyBytes[], byte cipherBytes[]);

	/**
	 * 暗号化
	 * 
	 * @param keyBytes 鍵
	 * 
	 * @param messageBytes 平文
	 * 
	 * @return 暗号化された文字列（失敗時は空文字）
	 */
	public String encrypt(byte keyBytes[], byte messageBytes[]) {
	
		byte[] enCodeByte;
		String enCodeStr = "";
		try {
			enCodeByte = naF1(keyBytes, messageBytes);
		    // The native result is read as UTF-8.
		    enCodeStr = new String(enCodeByte, "UTF-8");
		} catch (Exception e) {

		}
		return enCodeStr;
	}

	/**
	 * 復号化
	 * 
	 * @param keyBytes 鍵
	 * 
	 * @param cipherBytes 暗号文
	 * 
	 * @return 復号された文字列（失敗時は空文字）
	 */
	public String decrypt(byte keyBytes[], byte cipherBytes[]) {

		byte[] deCodeByte;
		String deCodeStr = "";
		try {
			deCodeByte = naF2(keyBytes, cipherBytes);
		    deCodeStr = new String(deCodeByte, "UTF-8");
		} catch (Exception e) {

		}
		return deCodeStr;
	}

	/**
	 * A load failure is only logged. sLoaded stays false, so loading is tried again on the next
	 * construction.
	 */
	private static boolean loadLibs() {
        if (!sLoaded) {
            boolean hasErrors = false;
            for (int i = 0; i < LIBS.length; i++) {
                try {
                    System.loadLibrary(LIBS[i]);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    hasErrors = true;// 別にライブラリが無くてもエラーにはしない
                }
            }
            if (!hasErrors) {
                sLoaded = true;
            }
        }
        return sLoaded;
    }
}
