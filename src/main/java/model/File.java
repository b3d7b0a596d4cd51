/*
 * Hibernate entity for one file uploaded by a user, keyed by a generated identity id; only the
 * download URL and the password have getters.
 */
package model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 用户上传的文件：下载地址和密码
 */
@Entity
public class File {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	private String fileName;
	private String userId;
	private String fileUrl;
	private String filePwd;

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFilePwd() {
		return filePwd;
	}
}
