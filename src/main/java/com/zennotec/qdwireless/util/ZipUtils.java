package com.zennotec.qdwireless.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	
	/**
	 * 压缩指定文件或文件下所有子文件到zip文件
	 * 
	 * @param String sourcePath 待压缩的文件路径
	 * @param String targetPath 生成的zip文件的全路径名称，文件目录需已存在
	 * 
	 * @return boolean 压缩成功返回true，源文件不存在返回false
	 * **/
	public static boolean zip(String sourcePath,String targetPath) throws FileNotFoundException,IOException {
	 
		File sourceFile = new File(sourcePath);
	 
		// 压缩
		if(!sourceFile.exists() ){
			return false;
		}
		ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(targetPath));
	    
	   try {
	       if (sourceFile.isFile()) {
	           zipFile(sourceFile.getParent() + File.separator,sourceFile.getName(), zipOutputStream);
	       } else {
	           zipFolder(sourcePath, zipOutputStream);
	       }
	   } finally {
	       zipOutputStream.close();
	   }
	 
	    return true;
	}
	
	public static void unzip(){
		
	}
	
	/** 
     * 压缩文件
     * @param sourcePath 待压缩的文件路径，要求路径后面带"/"
     * @param fileName 待压缩的文件名称
     * @param zos 压缩流
     *  
     * **/  
	private static void zipFile(String sourcePath,String fileName,ZipOutputStream zos) throws FileNotFoundException, IOException{
        
        File file = new File(sourcePath + fileName);
        FileInputStream inputStream = new FileInputStream(file);
        try {
            zos.putNextEntry(new ZipEntry(fileName));
            int len;
            byte[] buffer = new byte[4096];
 
            while((len = inputStream.read(buffer)) != -1) {
                zos.write(buffer,0,len);
            }
            zos.closeEntry();
        } finally {
            inputStream.close();
        }
        
    }
	
	/** 
     * 压缩文件夹
     * @param sourcePath 待压缩的文件夹路径，要求路径后面带"/"
     * @param zos 压缩流
     *  
     * **/  
	@SuppressWarnings("unused")
	private static void zipFolder(String sourcePath,ZipOutputStream zos) throws IOException{
		File sFile = new File(sourcePath);
	    String[] dir = sFile.list();
	 
	    if (dir.length <= 0) {
	        zos.putNextEntry(new ZipEntry(sourcePath + File.separator));
	        zos.closeEntry();
	    }
	    for(String fileName : dir){
	        if (new File(sFile, fileName).isDirectory()) {
	            zipSubFolder(sourcePath, fileName, zos);
	        } else {
	            zipFile(sourcePath,fileName,zos);
	        }
	    }
	}

	/** 压缩子文件夹，条目名相对于sourcePath **/
	private static void zipSubFolder(String sourcePath,String dirName,ZipOutputStream zos) throws IOException{
	    String[] dir = new File(sourcePath + dirName).list();
	    if (dir.length <= 0) {
	        zos.putNextEntry(new ZipEntry(dirName + "/"));
	        zos.closeEntry();
	    }
	    for(String fileName : dir){
	        String name = dirName + "/" + fileName;
	        if (new File(sourcePath + name).isDirectory()) {
	            zipSubFolder(sourcePath, name, zos);
	        } else {
	            zipFile(sourcePath,name,zos);
	        }
	    }
	}
	
	
	
}
