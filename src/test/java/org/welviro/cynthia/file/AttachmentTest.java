/*
 * Exercises the attachment action end to end through the Struts dispatcher with real multipart
 * uploads. upload() keeps a file name and content in fields. The executeAction override, seeing a
 * name, builds a multipart POST and wraps it so the fileUpload interceptor delivers the file; with
 * no name it falls back to the plain request. A file sent with an objType but no objId lands in
 * the temporary table, and one with an objId is attached to that object. Each of the two tables
 * numbers its rows from 100.
 */
package org.welviro.cynthia.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.file.action.AttachmentAction;
import org.welviro.cynthia.file.model.AttachmentTemp;
import org.welviro.cynthia.file.service.AttachmentService;
import org.welviro.cynthia.file.service.AttachmentTempService;
import org.welviro.cynthia.util.SecurityUtil;

public class AttachmentTest extends WebTestCase<AttachmentAction> {

	/**
	 * Set only for the span of one upload() call; a null name selects the ordinary request path.
	 */
	private String fileName;
	private String fileContent;

	/**
	 * Sends the file as the field "uploadify" of a multipart body, which the dispatcher wraps as
	 * StrutsPrepareAndExecuteFilter does, so that the fileUpload interceptor hands it to the action.
	 */
	private String upload(String name, String content, String... params) throws Exception {
		fileName = name;
		fileContent = content;
		try {
			return execute("/attachment!fileUpload.action", params);
		} finally {
			// Cleared in finally, so that a failing upload does not turn later execute() calls
			// into uploads. The stale content is left behind because only the name is checked.
			fileName = null;
		}
	}

	@Override
	protected String executeAction(String uri) throws ServletException, UnsupportedEncodingException {
		if (fileName == null) {
			return super.executeAction(uri);
		}
		// The POST method and the multipart content type with the fixed boundary "b" are what make
		// wrapRequest treat the body as a multipart form.
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=b");
		request.setContent(("--b\r\nContent-Disposition: form-data; name=\"uploadify\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + fileContent + "\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8));
		request.setRequestURI(uri);
		// Gives the multipart parser a directory for the uploaded parts through the servlet
		// context's standard temp-dir attribute.
		servletContext.setAttribute("javax.servlet.context.tempdir", new File(System.getProperty("java.io.tmpdir")));
		Dispatcher dispatcher = Dispatcher.getInstance();
		try {
			// wrapRequest turns the multipart request into Struts's multipart wrapper; without it
			// neither the parameters nor the file in the body would be parsed.
			dispatcher.serviceAction(dispatcher.wrapRequest(request), response, getActionMapping(request));
		} catch (IOException e) {
			// The overridden signature allows only ServletException, so an IOException from the
			// dispatcher is wrapped.
			throw new ServletException(e);
		}
		return response.getContentAsString();
	}

	/**
	 * A user with no special role uploads to the temporary table, reads the file back by
	 * attachmentId and by attTempId, and downloads it with a header naming the file. After the
	 * delete, no row is left.
	 */
	@Test
	public void aFileWithoutObjectGoesToTheTemporaryTableAndIsShownDownloadedAndDeleted() throws Exception {
		// any logged-in user may use the attachments
		sql("INSERT INTO sys_user (userId, account, password, userName, status, userType) VALUES (2, 'bob', '"
				+ SecurityUtil.hashPassword("bob") + "', 'bob', 'US01', 'UT01')");
		login("bob", "bob");
		assertEquals("100", upload("notes.txt", "hello", "objType", "user"));
		assertEquals("hello", execute("/attachment!getFileTempContent.action", "attachmentId", "100"));
		assertEquals("hello", execute("/attachment!getFileTempContentDownload.action", "attTempId", "100"));
		assertEquals("attachment;fileName=notes.txt", response.getHeader("Content-Disposition"));
		assertEquals("true", execute("/attachment!deleteAttachmentTemp.action", "attTempId", "100"));
		assertNull(applicationContext.getBean(AttachmentTempService.class).findEntity(AttachmentTemp.class, 100));

		// a file the database refuses is an error (500 in the container; the test dispatcher only
		// prints it), not an answer without id
		assertEquals("", upload("big.txt", "x", "objType", StringUtils.repeat("t", 256)));
		assertEquals("", query("SELECT AttachmentTempId FROM sys_attachment_temp"));
	}

	/**
	 * Two files on object 7 of type doc get ids 100 and 101. The list filters on both objId and
	 * objType, so type user finds none.
	 */
	@Test
	public void aFileOfAnObjectIsListedShownDownloadedReplacedAndDeleted() throws Exception {
		login("admin", "admin");
		assertEquals("100", upload("a.txt", "first", "objId", "7", "objType", "doc", "createId", "1"));
		assertEquals("101", upload("b.txt", "second", "objId", "7", "objType", "doc", "createId", "1"));
		String list = execute("/attachment!getAttachmentList.action", "objId", "7", "objType", "doc");
		assertTrue(list.contains("\"attachmentName\":\"a.txt\"") && list.contains("\"attachmentName\":\"b.txt\""));
		assertEquals("[]", execute("/attachment!getAttachmentList.action", "objId", "7", "objType", "user"));
		assertEquals("second", execute("/attachment!getFileContent.action", "attachmentId", "101"));

		// singleAttachement=true replaces the object's earlier files. The list is then checked to
		// hold just id 102, by attachmentId appearing once.
		assertEquals("102", upload("c.txt", "third", "objId", "7", "objType", "doc", "createId", "1", "singleAttachement", "true"));
		list = execute("/attachment!getAttachmentList.action", "objId", "7", "objType", "doc");
		assertTrue(list.startsWith("[{") && list.indexOf("attachmentId") == list.lastIndexOf("attachmentId") && list.contains("\"attachmentId\":102"));
		assertEquals("third", execute("/attachment!getFileContentDownload.action", "attachmentId", "102"));
		assertEquals("attachment;fileName=c.txt", response.getHeader("Content-Disposition"));

		assertEquals("true", execute("/attachment!deleteAttachment.action", "attId", "102"));
		assertEquals("[]", execute("/attachment!getAttachmentList.action", "objId", "7", "objType", "doc"));
	}

	@Test
	public void theImageViewShowsThePictureServedByGetFileContent() throws Exception {
		login("admin", "admin");
		upload("p.png", "png", "objId", "1", "objType", "user", "createId", "1");
		String page = execute("/imageView!toImageView.action", "attachmentId", "100");
		// The img source carries the id as a query parameter whose ampersand is escaped for HTML.
		assertTrue(page.contains("<img src=\"attachment!getFileContent?&amp;attachmentId=100\""));
		// the page's own url, without extension
		assertEquals("png", execute("/attachment!getFileContent", "attachmentId", "100"));
	}

	@Test
	public void theUserFormsPictureMovesFromTheTemporaryTableToTheUser() throws Exception {
		login("admin", "admin");
		// the user form uploads the picture, then userManage!save (postSave) moves it with attId
		String attId = upload("me.png", "face", "objType", "user");
		// The temporary table counted its own ids, so old.png takes attachment id 100 and the
		// moved picture gets 101. After the move the list holds the moved picture but not old.png.
		upload("old.png", "old", "objId", "1", "objType", "user", "createId", "1");
		AttachmentTemp at = applicationContext.getBean(AttachmentTempService.class).findEntity(AttachmentTemp.class, Integer.valueOf(attId));
		applicationContext.getBean(AttachmentService.class).insertFromTemp(at, 1, 1, true);
		String list = execute("/attachment!getAttachmentList.action", "objId", "1", "objType", "user");
		assertTrue(list.contains("\"attachmentName\":\"me.png\"") && !list.contains("old.png"));
		assertEquals("face", execute("/attachment!getFileContent.action", "attachmentId", "101"));
	}
}
