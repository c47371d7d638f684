/*
 * Finishes a resource download. It takes the DownloadTask, whose data is the CommonResource, and
 * the download result code. On success it writes the resource's description XML, broadcasts
 * "screen_resource_zip_loaded" through ContentLoader and then registers the resource with
 * ResourceStore as a local theme. On a download or server error, or on a write failure, it marks
 * the resource undownloaded and broadcasts "screen_err_bitmap_loaded" with the resource id and
 * type.
 */
package com.fentalix.screensaver.controler.content;

import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

final class ResourceXmlWriteTask implements Runnable {
		private ZipDownloadListener mOwner;
		private final int mResult;
		private final DownloadTask mHolder;
		ResourceXmlWriteTask(final ZipDownloadListener owner,final DownloadTask holder, final int result) {
			this.mOwner=owner;
			this.mHolder = holder;
			this.mResult = result;
		}

		@Override
		public void run() {
			// holder.data must hold a CommonResource, otherwise the cast throws before any status
			// changes.
			final CommonResource targetResource= (CommonResource) mHolder.data;
			// A result code other than the three handled here leaves the resource and the
			// broadcasts untouched.
			if(mResult==DownloadManager.RESULT_OK) {
				//write configuration file, and clean status
				targetResource.setProgress(100);
				targetResource.setResourceCanUse("downloaded");
					
				final String xmlFilePath=ResourcePaths.getDescriptionPath(targetResource, mOwner.contentHandler.context);
				final File file=new File(xmlFilePath);
				// Any earlier description at this path is removed and a new file is created, so
				// the XML holds only the resource's current fields.
				if(file.exists()) {
					file.delete();
				}
				
				FileWriter out = null;
				try {
					
					file.createNewFile();
					out =new FileWriter(file);
					final XmlSerializer ser=Xml.newSerializer();
					ser.setOutput(out);
					ser.startDocument("utf-8", Boolean.valueOf(true));
					// One "sub" root holds one child element per property, and each value is
					// stored in attributes rather than as text.
					ser.startTag(null, "sub");

						ser.startTag(null, "prjocet");
						ser.attribute(null, "name", targetResource.getResourceTitle());
						ser.attribute(null, "icon_title",targetResource.getResourceTitle());
						ser.endTag(null, "prjocet");
						
						ser.startTag(null, "author");
						ser.attribute(null, "authorname", targetResource.getResourceAuthor());
						ser.endTag(null, "author");
						
						ser.startTag(null, "secretword");
						// When the resource name is null, the "secretword" element is still
						// written but has no "key" attribute.
						if(targetResource.getResourceName()!=null) {
							ser.attribute(null, "key", targetResource.getResourceName());
						}
						ser.endTag(null, "secretword");
						
						ser.startTag(null, "integral");
						ser.attribute(null, "paypoint", String.valueOf(targetResource.getPayPoint()));
						ser.endTag(null, "integral");
						
						ser.startTag(null, "version");
						ser.attribute(null, "workversion", targetResource.getVersion());
						ser.endTag(null, "version");
						
						ser.startTag(null, "capacity");
						ser.attribute(null, "worksize", targetResource.getResourceSize());
						ser.endTag(null, "capacity");
						
						ser.startTag(null, "lasttime");
						ser.attribute(null, "modification", targetResource.getLastOperationTime());
						ser.endTag(null, "lasttime");
						
						ser.startTag(null, "download");
						ser.attribute(null, "time", String.valueOf(targetResource.getDownloadPoint()));
						ser.endTag(null, "download");
						
						ser.startTag(null, "websitetype");
						ser.attribute(null, "resourcetype", targetResource.getResourceType());
						ser.endTag(null, "websitetype");

						ser.startTag(null, "bgstyle");
						ser.attribute(null, "stylechange", String.valueOf(targetResource.getBgChangeStyle()));
						ser.endTag(null, "bgstyle");
						
						ser.startTag(null, "switchers");
						// Each boolean switch is written as "1" or "0".
						ser.attribute(null, "staticbg", targetResource.getStaticBg() ? "1": "0");
						ser.attribute(null, "movingbg", targetResource.getMovingBg() ? "1": "0");
						ser.attribute(null, "headerchange", targetResource.getHeaderChange() ? "1": "0");
						ser.attribute(null, "internalwp", targetResource.getInnerWallpaper() ? "1": "0");
						
						ser.endTag(null, "switchers");
						ser.startTag(null, "keywords");
						// String.valueOf turns a null keyword value into the text "null".
						ser.attribute(null, "words", String.valueOf(targetResource.getKeyWords()));
						ser.endTag(null, "keywords");
					ser.endTag(null, "sub");
					// endDocument closes any open tags and flushes the serializer into the writer
					// before finally closes it.
					ser.endDocument();
					

				} catch (final IOException e1) {
					e1.printStackTrace();
					targetResource.setResourceCanUse("undownloaded");
					ContentLoader.postStatus(mOwner.contentHandler, "screen_err_bitmap_loaded", targetResource.getResourceId(), targetResource.getResourceType(),
							mOwner.contentHandler.autoMode);
					// Returning here skips the success broadcast and the ResourceStore
					// registration.
					return;
				} finally {
					try {
						if(out!=null) {
							out.close();
						}
					} catch (final IOException e2) {
						e2.printStackTrace();
					}
				}
				ContentLoader.postStatus(mOwner.contentHandler, "screen_resource_zip_loaded", targetResource.getResourceId(), targetResource.getResourceType(),
						mOwner.contentHandler.autoMode);
				
				ResourceStore.getInstance(mOwner.contentHandler.context).postLocalTheme(targetResource);
			}else if(mResult==DownloadManager.RESULT_DOWNLOAD_ERROR) {
				targetResource.setResourceCanUse("undownloaded");
				ContentLoader.postStatus(mOwner.contentHandler, "screen_err_bitmap_loaded", targetResource.getResourceId(), targetResource.getResourceType(),
						mOwner.contentHandler.autoMode);
			}else if(mResult==DownloadManager.RESULT_SERVER_ERROR) {
				targetResource.setResourceCanUse("undownloaded");
				ContentLoader.postStatus(mOwner.contentHandler, "screen_err_bitmap_loaded", targetResource.getResourceId(), targetResource.getResourceType(),
						mOwner.contentHandler.autoMode);
			}
		}
	}
