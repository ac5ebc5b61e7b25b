/*
 * Struts action for attachments: it uploads, lists, streams and deletes files kept in two stores.
 * The temp store is AttachmentTemp. The formal store is an Attachment row plus an AttachContent
 * row that share one id. Request parameters reach the action through the model returned by
 * getModel and through the setters. Action methods that return a String hand control to a named
 * result: "returnStr", "alist" or "jboolean". The void methods write bytes straight to the servlet
 * response. The three services are set through their setters and must be present before any action
 * method runs.
 */
package org.welviro.cynthia.file.action;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletOutputStream;

import org.apache.struts2.ServletActionContext;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.file.model.AttachContent;
import org.welviro.cynthia.file.model.Attachment;
import org.welviro.cynthia.file.model.AttachmentTemp;
import org.welviro.cynthia.file.service.AttachContentService;
import org.welviro.cynthia.file.service.AttachmentService;
import org.welviro.cynthia.file.service.AttachmentTempService;

public class AttachmentAction  extends CrudAction<Attachment>{
	
	private static final long serialVersionUID = -3169724515852827027L;
	private AttachContentService attachContentService;
	/**
	 * Model instance returned by getModel; objId, objType and attachmentId for each request are
	 * read from it.
	 */
	private Attachment attachment = new Attachment();
	private AttachmentService attachmentService;
	private AttachmentTempService attachmentTempService;
    /**
     * Uploaded file; fileUpload reads its bytes, and uploadifyFileName supplies the stored name
     * and extension.
     */
    private File uploadify;
    private String uploadifyContentType;
    private String uploadifyFileName;
    /**
     * Id of the formal attachment to delete; the same value also keys its AttachContent row.
     */
    private Integer attId;
    /**
     * Input for the temp delete and temp download, and output of fileUpload; after an upload with
     * an objId it holds a formal attachment id, not a temp id.
     */
    private Integer attTempId;   
    /**
     * Set true by both delete methods for the "jboolean" result.
     */
    private boolean booleanResult;
    private List<Attachment> alist;
    /**
     * Nullable; fileUpload treats null the same as false.
     */
    private Boolean singleAttachement;
    /**
     * Creator id passed to insertFromTemp; it is 0 when the request does not set it.
     */
    private int createId;
    

    
	/** {@inheritDoc} */
	@Override
	public String getListData() throws Exception {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Attachment getModel() {
		// Returns the same attachment field every time, so values bound onto the model are the
		// ones the action methods read.
		return attachment;
	}
    /**
     * 临时区文件上传 返回AttachmentTempId
     * @return
     * @throws IOException
     */
    public String fileUpload() throws IOException {	
    	// The stream is opened before the try, so a missing file throws here and the finally never
    	// runs; once opened, the finally closes it on every path.
    	FileInputStream inStream = new FileInputStream(uploadify);
    	AttachmentTemp at=new AttachmentTemp();
    	try {
    		// Sizes the buffer from available() and fills it with one read call.
    		byte[] fs=new byte[inStream.available()];
        	inStream.read(fs);
        	at.setAttachmentName(uploadifyFileName);
        	// The extension keeps its dot and comes from the last dot: "report.tar.gz" gives
        	// ".gz", and "README" gives "".
        	int dotIndex = uploadifyFileName.lastIndexOf(".");
        	at.setFileFormat(dotIndex >= 0 ? uploadifyFileName.substring(dotIndex) : "");  
	    	at.setFileSize(fs.length);
	    	at.setObjType(getModel().getObjType());
	    	at.setContent(fs);
	    	//如果传递了objId 直接保存到正式区 则直接返回AttachId
	    	if(getModel().getObjId()!=null &&getModel().getObjId()!=0){
	    		// A non-null, non-zero objId skips the temp store and writes the formal store at
	    		// once; a null singleAttachement counts as false, so earlier attachments are kept.
	    		attTempId=attachmentService.insertFromTemp(at,getModel().getObjId(),createId,Boolean.TRUE.equals(singleAttachement));
	    	}else{
	    		//返回tempAttachmentId
	    		attachmentTempService.saveEntity(at);
	    		// Reads the id only after saveEntity, because the table generator on
	    		// AttachmentTemp assigns it during the save.
	    		attTempId=at.getAttachmentTempId();
	    	}
    	}catch (Exception e) {
    		// Rethrowing the caught Exception still compiles against "throws IOException", because
    		// e is effectively final and Java narrows the rethrow to IOException or unchecked
    		// exceptions.
    		e.printStackTrace();
    		throw e;
		}finally {
			inStream.close();
		}
        return "returnStr";
    } 
    
    /**
     * 下载正式区文件 文件流
     * @throws IOException
     */
    public void getFileContent() throws IOException {
    	// AttachContent is looked up by the attachment id, because insertFromTemp gives the
    	// content row the same id as its Attachment.
    	AttachContent attachContent = attachContentService.findEntity(AttachContent.class, getModel().getAttachmentId());
   		// No content type or disposition is set here, so the browser decides how to show the
   		// bytes.
   		ServletOutputStream out = ServletActionContext.getResponse().getOutputStream();
   		byte[] buffBytes = new byte[1024];
   		ByteArrayInputStream bais = new ByteArrayInputStream(attachContent.getContent());
   		int read = 0;
   		// Copies in chunks of up to 1024 bytes: 2500 bytes go out as 1024, 1024 and 452.
   		while ((read = bais.read(buffBytes)) != -1) {
   			out.write(buffBytes, 0, read);
   		}
   		out.flush();
   		bais.close();
   		out.close();
    }
    
    /**
     * 下载正式区 文件 文件下载
     * @throws IOException
     */
    public void getFileContentDownload() throws IOException {
    	AttachContent attachContent = attachContentService.findEntity(AttachContent.class, getModel().getAttachmentId());
    	// The Attachment row is read only for its file name. The header below encodes that name as
    	// UTF-8 bytes and re-reads them as ISO-8859-1, so each byte passes through the header
    	// unchanged for the client to decode as UTF-8.
    	Attachment attachment = attachmentService.findEntity(Attachment.class, getModel().getAttachmentId());
    	// 设置response的Header 
	    ServletActionContext.getResponse().setContentType("application/octet-stream");
	    // 解决中文乱码
	    ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;fileName="+new String( attachment.getAttachmentName().getBytes("utf-8"), "ISO8859-1" ));
   		ServletOutputStream out = ServletActionContext.getResponse().getOutputStream();
   		byte[] buffBytes = new byte[1024];
   		ByteArrayInputStream bais = new ByteArrayInputStream(attachContent.getContent());
   		int read = 0;
   		while ((read = bais.read(buffBytes)) != -1) {
   			out.write(buffBytes, 0, read);
   		}
   		out.flush();
   		bais.close();
   		out.close();
    }
    
    /**
     * 获得当前一组objId的 正式区附件列表信息
     * @return
     */
     public String getAttachmentList(){
    	 // The service already returns an empty list for no matches; the check below still
    	 // guarantees the "alist" result never sees null.
    	 alist=attachmentService.getAttachmentByObjId(getModel().getObjId(), getModel().getObjType());
    	 if(alist==null ||alist.size()<1){
    		 alist=new ArrayList<Attachment>();
    	 }
    	 return "alist";
     }
    /**
     * 删除临时区附件
     * @return
     */
     public String deleteAttachmentTemp(){
     		// Looks up the temp record by attTempId and deletes it; booleanResult is set only if
     		// no exception is thrown first.
     		AttachmentTemp at=attachmentTempService.findEntity(AttachmentTemp.class, attTempId);
     		attachmentTempService.deleteEntity(at);
     		booleanResult=true;
     	 return "jboolean";
      }
     /**
      * 删除正式区附件
      * @return
      */
      public String deleteAttachment(){
      		// Deletes the Attachment and then the AttachContent with the same id, since the two
      		// rows share their key.
      		Attachment am=attachmentService.findEntity(Attachment.class, attId);
      		attachmentService.deleteEntity(am);
      		AttachContent ac=attachContentService.findEntity(AttachContent.class, attId);
      		attachContentService.deleteEntity(ac);
      		booleanResult=true;
      	 return "jboolean";
       }
      
      /**
       * 临时区文件查看
       * @throws IOException
       */
      public void getFileTempContent() throws IOException {
      	// The temp record is looked up by the model's attachmentId, while
      	// getFileTempContentDownload uses attTempId.
      	AttachmentTemp attachmentTemp = attachmentTempService.findEntity(AttachmentTemp.class, getModel().getAttachmentId());
     		ServletOutputStream out = ServletActionContext.getResponse().getOutputStream();
     		byte[] buffBytes = new byte[1024];
     		ByteArrayInputStream bais = new ByteArrayInputStream(attachmentTemp.getContent());
     		int read = 0;
     		while ((read = bais.read(buffBytes)) != -1) {
     			out.write(buffBytes, 0, read);
     		}
     		out.flush();
     		out.close();
      }
      
        
         
      /**
       * 临时区文件下载
       * @throws IOException
       */
      public void getFileTempContentDownload() throws IOException {
      	// The download sends the temp name as a header, using the same UTF-8 to ISO-8859-1 byte
      	// copy as getFileContentDownload.
      	AttachmentTemp attachmentTemp = attachmentTempService.findEntity(AttachmentTemp.class, attTempId);
      	// 设置response的Header 
  	    ServletActionContext.getResponse().setContentType("application/octet-stream");
  	    // 解决中文乱码
  	    ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;fileName="+new String( attachmentTemp.getAttachmentName().getBytes("utf-8"), "ISO8859-1" ));
     		ServletOutputStream out = ServletActionContext.getResponse().getOutputStream();
     		byte[] buffBytes = new byte[1024];
     		ByteArrayInputStream bais = new ByteArrayInputStream(attachmentTemp.getContent());
     		int read = 0;
     		while ((read = bais.read(buffBytes)) != -1) {
     			out.write(buffBytes, 0, read);
     		}
     		out.flush();
     		out.close();
      }
      
    /**
     * Accessors through which the request and the services fill the fields before an action method
     * runs, and through which results read them afterwards.
     */
    public AttachContentService getAttachContentService() {
		return attachContentService;
	}
	public void setAttachContentService(AttachContentService attachContentService) {
		this.attachContentService = attachContentService;
	}
	public File getUploadify() {
		return uploadify;
	}
	public void setUploadify(File uploadify) {
		this.uploadify = uploadify;
	}
	public AttachmentService getAttachmentService() {
		return attachmentService;
	}
	public void setAttachmentService(AttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}
	public String getUploadifyContentType() {
		return uploadifyContentType;
	}
	public void setUploadifyContentType(String uploadifyContentType) {
		this.uploadifyContentType = uploadifyContentType;
	}
	public String getUploadifyFileName() {
		return uploadifyFileName;
	}
	public void setUploadifyFileName(String uploadifyFileName) {
		this.uploadifyFileName = uploadifyFileName;
	}
	public Attachment getAttachment() {
		return attachment;
	}
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}
	public AttachmentTempService getAttachmentTempService() {
		return attachmentTempService;
	}
	public void setAttachmentTempService(AttachmentTempService attachmentTempService) {
		this.attachmentTempService = attachmentTempService;
	}
	public boolean isBooleanResult() {
		return booleanResult;
	}
	public void setBooleanResult(boolean booleanResult) {
		this.booleanResult = booleanResult;
	}
	public List<Attachment> getAlist() {
		return alist;
	}
	public void setAlist(List<Attachment> alist) {
		this.alist = alist;
	}
	public Boolean getSingleAttachement() {
		return singleAttachement;
	}
	public void setSingleAttachement(Boolean singleAttachement) {
		this.singleAttachement = singleAttachement;
	}
	public int getCreateId() {
		return createId;
	}
	public void setCreateId(int createId) {
		this.createId = createId;
	}
	public Integer getAttId() {
		return attId;
	}
	public void setAttId(Integer attId) {
		this.attId = attId;
	}
	public Integer getAttTempId() {
		return attTempId;
	}
	public void setAttTempId(Integer attTempId) {
		this.attTempId = attTempId;
	}
}
