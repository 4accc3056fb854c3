/*
 * Keeps the upload state for one create or edit page: the mechanism the user picked, one textual
 * upload and the files received through the browser. Each browser file is wrapped once in a
 * BrowserUploadData. The wrapper is appended to a list and also recorded in a map keyed by the
 * original UploadedFile, so a later remove or lookup by UploadedFile finds that same wrapper.
 * Setting a textual file can first validate its content through the EntityModel bean, and reset
 * returns everything to an empty, browser-mode state.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.emSDK.job.AbortException;

import org.apache.myfaces.trinidad.model.UploadedFile;
import org.xml.sax.SAXException;

/**
 * Holds the data for the upload section of the create/edit page: the selected upload mechanism,
 * the textual upload and the files uploaded through the browser.
 */
public class LocalUploadPage {
    // this is to tell which upload mechanisms are offered to the user for uploading.
    public enum LocalUploadMechanism {
        BROWSER,
        TEXT 
    }
    
    /**
     * BROWSER is also the value that reset restores.
     */
    private LocalUploadMechanism selectedUploadMech = LocalUploadMechanism.BROWSER;
    private TextualUploadData textualFile;
    private List<BrowserUploadData> browserFiles = new ArrayList<BrowserUploadData>();
    /**
     * Maps each UploadedFile to the wrapper made for it in addBrowserFile. Every add, remove and
     * reset updates this map and browserFiles together.
     */
    private Map<UploadedFile, BrowserUploadData> browserMap = new HashMap<UploadedFile, BrowserUploadData>();
    
    public LocalUploadPage() {
        super();
    }

    public LocalUploadMechanism getSelUploadMechanism() {
        return selectedUploadMech;
    }

    public TextualUploadData getTextualFile() {
        return textualFile;
    }
    
    public void setTextualFile(TextualUploadData textualFile, boolean validate) throws IOException, AbortException, SAXException, SQLException, JAXBException {
        if (validate) {
            // Validation reads from its own stream. TextualUploadData returns a fresh stream on
            // each call, so later reads still start at the beginning.
            InputStream text = textualFile.getInputStream();
            EntityModel entityModel = (EntityModel)PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
            entityModel.validateJobtype(text);
        }
        // This assignment comes after validation, so if validateJobtype throws, the previous
        // textual file is kept.
        this.textualFile = textualFile;
    }
    
    /**
     * Validates by default.
     */
    public void setTextualFile(TextualUploadData textualFile) throws IOException, AbortException, SAXException, SQLException, JAXBException {
        setTextualFile(textualFile,true);
    }

    public List<BrowserUploadData> getBrowserFiles() {
        return browserFiles;
    }

    public void setSelUploadMechanism(LocalUploadMechanism selectedUploadMech) {
        this.selectedUploadMech = selectedUploadMech;
    }

    /**
     * A null file, or one never added, leaves both collections unchanged.
     */
    public void removeBrowserFile(UploadedFile file) {
        if (file != null) {
            BrowserUploadData oldData = browserMap.remove(file);
            if (oldData != null) {
                browserFiles.remove(oldData);
            }
        }
    }

    /**
     * Adding the same UploadedFile twice appends two wrappers, but the map keeps only the second.
     * One removeBrowserFile call then takes out only that second wrapper.
     */
    public BrowserUploadData addBrowserFile(UploadedFile file) throws IOException {
        BrowserUploadData data = new BrowserUploadData(file);
        browserFiles.add(data);
        browserMap.put(file, data);
        return data;
    }
    
    public void reset() {
        textualFile = null;
        // A new list is made instead of clearing the old one, so a list obtained earlier from
        // getBrowserFiles keeps its entries.
        browserFiles = new ArrayList<BrowserUploadData>();
        browserMap.clear();
        selectedUploadMech = LocalUploadMechanism.BROWSER;
    }
    
    /**
     * Takes the first BrowserUploadData in localFiles, then scans the map for the key whose
     * wrapper equals it. BrowserUploadData does not override equals, so the match is by identity,
     * and a wrapper not made by this page's addBrowserFile yields null.
     */
    public UploadedFile getBrowserUploadedFile(List<LocalUploadData> localFiles){
        
        BrowserUploadData bud = null;
        
        for(LocalUploadData localFile : localFiles){
            if(localFile instanceof BrowserUploadData){
                bud = (BrowserUploadData)localFile;
                break;
            }
        }
        /*
         * Iterating over the key set of the browser map so as to get the uploaded file.
         */
        Iterator<UploadedFile> iterator = browserMap.keySet().iterator();
        while(iterator.hasNext()){
            UploadedFile uploadedFile = iterator.next();
            if(bud.equals(browserMap.get(uploadedFile))){
                return uploadedFile;
            }
        }
        return null;
    }
    
    /*
     * Replaces any textual upload in localFiles with the current textual file.
     */
    public void addProcedureTextualFile(List<LocalUploadData> localFiles){
        // Only the last TextualUploadData found is removed, and the current textual file is then
        // appended to the end of the list. When no textual file is set, the list is left as it is.
        TextualUploadData tud = this.getTextualFile();
        if(tud != null){
            Integer toBeRemoved = null;
            for(int i=0; i<localFiles.size();i++){
                if(localFiles.get(i) instanceof TextualUploadData){
                    toBeRemoved = new Integer(i);
                }
            }
            // The cast to int selects List.remove(int index). Passing the Integer would call
            // remove(Object), which looks for an element equal to the Integer instead.
            if(toBeRemoved != null){localFiles.remove((int)toBeRemoved);}
            localFiles.add(tud);
        }
    }
    
    /**
     * Returns the text of the first TextualUploadData in the list, or null when the list has none.
     */
    public String getTextualUploadedFile(List<LocalUploadData> localFiles) throws IOException{
        TextualUploadData tud = null;
        for(LocalUploadData localFile : localFiles){
            if(localFile instanceof TextualUploadData){
                tud = (TextualUploadData)localFile;
                InputStream textStream = tud.getInputStream();
                // The buffer size comes from available(), which for the ByteArrayInputStream that
                // TextualUploadData returns is the full byte count. The bytes are decoded with the
                // platform default charset, the same encoding that getBytes used.
                byte[] bArr = new byte[textStream.available()];
                textStream.read(bArr);
                String text = new String(bArr);
                return text;
            }
        }
        return null;
    }
}
