/*
 * Registers applications for unified authentication: add assigns a random appId, derives a secret
 * key and a signed JSON token, writes both into files under authFileBasePath/appId/authFile, zips
 * the appId directory into appId.zip, removes the unzipped directory and then stores the record
 * with create and auth time set to now and status 1. These steps must run in that order, because
 * each reads fields the previous one set on the same UaAppInfo. The other public methods page,
 * fetch and update records through the injected DAO. The DAO, base path, key alias, password and
 * keystore resource are all set through setters before use.
 */
package pams.function.uniteauth.service.impl;

import com.alibaba.fastjson.JSON;
import com.xdja.cssp.sm2cipher.sm2.cipher.SM3Digest;
import com.xdja.framework.commons.utils.UUIDUtil;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

import pams.function.uniteauth.Util.Base64Utils;
import pams.function.uniteauth.Util.SM2Utils;
import pams.function.uniteauth.Util.ZipUtil;
import pams.function.uniteauth.bean.KeyBean;
import pams.function.uniteauth.bean.PfxSSLCert;
import pams.function.uniteauth.bean.UaAppInfoBean;
import pams.function.uniteauth.dao.UaAppManagerDao;
import pams.function.uniteauth.entity.UaAppInfo;
import pams.function.uniteauth.service.UaAppManagerService;

public class UaAppManagerServiceImpl implements UaAppManagerService {
	private static final Logger LOGGER = LoggerFactory.getLogger(UaAppManagerServiceImpl.class);
	
	private UaAppManagerDao uaAppManagerDao;
	
	/**
	 * 授权文件基本路径
	 */
	private String authFileBasePath;
	
	/**
	 * 用于签名的证书别名
	 */
	private String alias;
	
	/**
	 * 证书密码
	 */
	private String password;
	
	/**
	 * 证书库文件
	 */
	private String keyStoreFile;
	
	@Override
	public void add(UaAppInfo uaAppInfo) throws Exception {
		// Any failure in the chain is logged and rethrown as a plain Exception carrying only the
		// message, so addAppInfo is never reached when an earlier step fails.
		try {
			uaAppInfo.setAppId(UUIDUtil.random());
			//生成应用密钥和token,并打包到zip文件中
			makeAppInfo(uaAppInfo);
			makeAuthFile(uaAppInfo);
			createZip(uaAppInfo);
			// One timestamp is used for both createTime and authTime so the two values match
			// exactly.
			long time = System.currentTimeMillis();
			uaAppInfo.setCreateTime(time);
			uaAppInfo.setAuthTime(time);
			uaAppInfo.setStatus(1);
			uaAppManagerDao.addAppInfo(uaAppInfo);
		}catch (Exception e) {
			LOGGER.error("保存应用信息失败:{}",e.getMessage(),e);
			throw new Exception(e.getMessage());
		}
	}
	
	@Override
	public Map<String,Object> pageAppInfo(String appName,int pageNo,int pageSize) {
		Page page = new Page();
		page.setPage(pageNo);
		page.setRp(pageSize);
		// The same Page object is passed to the DAO, and total is read from it only after the list
		// call.
		List<UaAppInfoBean> list = uaAppManagerDao.listAppInfo(appName, page);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("total", page.getTotal());
		map.put("rows",list);
		return map;
	}
	
	@Override
	public UaAppInfoBean getAppInfoById(Long appId) {
		UaAppInfo uaAppInfo = uaAppManagerDao.getAppInfoById(appId);
		// Returns null when no record exists for the id; otherwise properties with matching names
		// are copied into a new bean.
		if(uaAppInfo != null) {
			UaAppInfoBean bean = new UaAppInfoBean();
			BeanUtils.copyProperties(uaAppInfo, bean);
			return bean;
		}
		return null;
	}
	
	@Override
	public void updateStatus(Long appId, Integer status) {
		// A null id or a null status makes the call do nothing, without an error.
		if(appId != null && status != null){
			uaAppManagerDao.updateStatus(appId, status);
		}
	}
	
	/**
	 * 生成应用的密钥和token
	 * 
	 * @param appInfo
	 * @throws Exception 
	 */
	private void makeAppInfo(UaAppInfo appInfo) throws Exception{
		try {
			String secretKey = makeSecretKey(appInfo.getAppId(),appInfo.getPackageName());
			appInfo.setSecretKey(secretKey);
			// keyStoreFile is looked up as a resource of the thread context class loader and
			// turned into a file path, so it must resolve to a file on disk, not an entry inside a
			// jar.
			URL url = Thread.currentThread().getContextClassLoader().getResource(keyStoreFile);
			if(url == null) {
				throw new Exception("获取秘钥库文件失败");
			}
			// The key pair stored under alias is read from the keystore with password, and it is
			// used to sign the token.
			KeyBean keyBean = PfxSSLCert.getSNAndKeyByAlias(alias,new File(url.toURI()).getPath(),password);
			String token = genToken(appInfo, keyBean);
			appInfo.setToken(token);
		}catch (Exception e) {
			LOGGER.error("创建appInfo失败:{}",e.getMessage(),e);
			throw new Exception(e);
		}
	}
	
	
	/**
	 * 生成授权文件
	 * 
	 * @param appInfo
	 */
	private void makeAuthFile(UaAppInfo appInfo) throws Exception{
		PrintWriter pw = null;
		PrintWriter pw2 = null;
		File appInfoDir = null;
		try{
			if(Strings.isEmpty(authFileBasePath)) {
				throw new Exception("系统没有配置授权文件基本路径");
			}
			File base = new File(authFileBasePath);
			if(!base.exists()) {
				if(!base.mkdirs()) {
					throw new Exception("创建授权文件基本目录失败");
				}
			}
			// The layout is base/appId/authFile; mkdirs returns false if the directory already
			// exists, so a repeated appId fails here.
			appInfoDir = new File(base.getPath(),appInfo.getAppId()+File.separator+"authFile");
			if(!appInfoDir.mkdirs()) {
				throw new Exception("创建授权文件目录失败");
			}
			
			File secretKey = new File(appInfoDir.getPath(),"secretKey.txt");
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(secretKey)));
			pw.println(appInfo.getSecretKey());
			pw.flush();
			
			File tokenPro = new File(appInfoDir.getPath(),"token.pro");
			pw2 = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tokenPro)));
			pw2.println(appInfo.getToken());
			pw2.flush();
		}catch (Exception e) {
			LOGGER.error("创建授权文件失败:{}",e.getMessage(),e);
			if(appInfoDir != null) {
				appInfoDir.delete();
			}
			throw new Exception("创建授权文件失败");
		}finally {
			// Both writers are closed here, including when the error path ran.
			if(pw != null) {
				pw.close();
			}
			if(pw2 != null) {
				pw2.close();
			}
		}
	}
	
	
	/**
	 * 创建授权文件压缩文件
	 * 
	 * @param appInfo
	 * @throws Exception
	 */
	private void createZip(UaAppInfo appInfo) throws Exception{
		try {
			// Zips the appId directory that makeAuthFile created into a sibling archive, for
			// example base/abc becomes base/abc.zip.
			File appInfoDir = new File(authFileBasePath, appInfo.getAppId());
			if(!appInfoDir.exists()) {
				throw new Exception("授权文件目录不存在");
			}
			
			ZipUtil zipUtil = new ZipUtil();
			String authPath = appInfoDir.getPath()+".zip";
			zipUtil.doZip(appInfoDir.getPath(), authPath);
			// The stored file name is only appId.zip, while authPath holds the full path to the
			// archive.
			appInfo.setAuthFileName(appInfo.getAppId()+".zip");
			appInfo.setAuthPath(authPath);
			
			//递归删除目录文件
			delete(appInfoDir);
		} catch (Exception e) {
			LOGGER.error("创建授权压缩文件失败:{}",e.getMessage(),e);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * 生成token信息
	 *
	 * @param info
	 * @return
	 * @throws Exception
	 */
    private String genToken(UaAppInfo info, KeyBean keyBean) throws Exception {
    	// Example: appId a1, packageName com.x and suit s give the signed text a1||com.x||s; the
    	// JSON then holds token_data with those three values, signature_alg sm2WithSm3 and the
    	// Base64 signature.
    	Map<String,Object> tokenData = new HashMap<String,Object>();
    	tokenData.put("appId",info.getAppId());
    	tokenData.put("packageName", info.getPackageName());
    	tokenData.put("suit", info.getSuitStyle());
    	
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("token_data", tokenData);
    	map.put("signature_alg", "sm2WithSm3");
    	map.put("signature", Sm2WithSm3(info.getAppId() + "||" + info.getPackageName()  + "||" +info.getSuitStyle(), keyBean));
        return JSON.toJSONString(map);
    }
    
    /**
     * 用sm2和sm3生成签名
     * 
     * @param data 签名原文
     * @param keyBean 签名秘钥
     * @return 签名值
     * @throws Exception
     */
    public String Sm2WithSm3(String data, KeyBean keyBean) throws Exception {
    	// Empty data yields a null signature instead of an error.
    	if(Strings.isEmpty(data)) {
			return null;
		}
		// The SM3 digest of the text, taken in the platform default charset, is signed with the
		// SM2 private key; the signature is then verified with the public key and Base64 encoded.
		SM3Digest sm3 = new SM3Digest();
		sm3.update(data.getBytes());
		byte[] sm3Byte = sm3.doFinal();
		
		byte[] signByte = SM2Utils.sign(keyBean.getPrivateKey(), sm3Byte);
		SM2Utils.verify(keyBean.getPublicKey(), signByte, sm3Byte);
		
		return Base64Utils.encode(signByte);
	}
    
    /**
     * 生成密钥
     * 
     * @param appId 应用的appId
     * @param packageName 应用的包名
     * @return 密钥值
     */
    private static String makeSecretKey(String appId,String packageName) {
    	// A missing package name is replaced by the current milliseconds.
    	if(Strings.isEmpty(packageName)) {
    		packageName = String.valueOf(System.currentTimeMillis());
    	}
    	//生成串一
        String str1 = appId + packageName+":"+UUID.randomUUID().toString();
        //生成串二
        String str2 = appId + packageName+":"+System.nanoTime();
        // Two strings, one with a random UUID and one with nanoTime, are joined with _ and hashed
        // with MD5.
        String str = str1+"_"+str2;
        try {
        	MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            //md5摘要
            byte[] hash = md5.digest();
            String hex = "";
            int usbyte = 0;
            
            // The 16 MD5 bytes are read two per pass, each masked to 0..255 and written as two hex
            // digits, with a leading 0 below 0x10 (0x0a gives "0a", byte -1 gives "ff"), so the
            // result has 32 lowercase hex characters.
            for(int i=0; i<hash.length;i=i+2){
            	usbyte = hash[i]&0xff;
				if(usbyte < 0x10){
					hex += "0"+ Integer.toHexString(usbyte);
				} else {
					hex += Integer.toHexString(usbyte);
				}
				usbyte = hash[i+1]&0xff;
				if(usbyte < 0x10){
					hex += "0"+ Integer.toHexString(usbyte);
				} else {
					hex += Integer.toHexString(usbyte);
				}
			
            }
            return hex.trim().toLowerCase();
        } catch (NoSuchAlgorithmException nsae) {
            // If MD5 is unavailable, a random UUID without dashes, also 32 hex characters, is used
            // instead.
            return UUID.randomUUID().toString().replace("-", "");
        }
    }
    
    
	/**
	 * Deletes a file or a directory tree depth first; returns false when the path does not exist,
	 * or at the first deletion that fails, leaving the rest in place.
	 */
	public boolean delete(File file){ 
		
		if(!file.exists()){ 
			return false; 
		}else{ 
			if(file.isFile()){ 
				return file.delete(); 
			}else{ 
				File[] fs = file.listFiles(); 
				if(fs != null) {
					for(File f : fs){ 
						if(f.isFile()){ 
							if(!f.delete()) return false; 
						}else{ 
							if(!delete(f)) return false; 
						} 
					}
				} 
				
				return file.delete(); 
			} 
		} 
	}

	/**
	 * Setter injection; add needs the DAO, base path, alias, password and keystore file all set
	 * before its first call.
	 */
	public void setUaAppManagerDao(UaAppManagerDao uaAppManagerDao) {
		this.uaAppManagerDao = uaAppManagerDao;
	}

	public void setAuthFileBasePath(String authFileBasePath) {
		this.authFileBasePath = authFileBasePath;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setKeyStoreFile(String keyStoreFile) {
		this.keyStoreFile = keyStoreFile;
	}
	
	
}
