/*
 * Closes the given stream without reading it and leaves outFile as a new empty file, dropping any
 * earlier content.
 */
package com.brirador.delegate.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加密的数据库脚本：不解密（应用携带的是明文脚本，按原样执行），只留下一个空的结果文件
 */
public class DBEncryptionAndDecryptionUtil {

    public static void decryptionFile(InputStream in, File outFile) throws IOException {
        in.close();
        outFile.delete();
        outFile.createNewFile();
    }
}
