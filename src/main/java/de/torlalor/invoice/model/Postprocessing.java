/*
 * Settings for what happens after saving: the target location, the action to run, an optional
 * application path and URI, and three flags. The flags cover converting umlauts and opening the
 * save location or the post-processing step. Every value has a setter. The two-argument
 * constructor leaves path and URI null and every flag false.
 */
package de.torlalor.invoice.model;

public class Postprocessing 
{
    /**
     * Kept as a plain string; nothing here checks that the location exists.
     */
    private String saveLocation;
    private String actionToDo;

    private String applicationPath;

    private String uri;
    
    private boolean convertUmlaute;
    private boolean openSaveLocation;
    private boolean openPostProcessing;

    public Postprocessing(String saveLocation, String actionToDo) {
        this.saveLocation = saveLocation;
        this.actionToDo = actionToDo;
    }
    
    public Postprocessing(String saveLocation, String actionToDo, String applicationPath, String uri) {
        // Delegates to the short constructor, so both constructors leave the three flags false,
        // their Java default.
        this(saveLocation, actionToDo);
        this.applicationPath = applicationPath;
        this.uri = uri;
    }

    public String getSaveLocation() 
    {
        return saveLocation;
    }

    public String getActionToDo() 
    {
        return actionToDo;
    }
    
    public String getApplicationPath() 
    {
        return applicationPath;
    }
    
    public void setApplicationPath(String applicationPath) 
    {
        this.applicationPath = applicationPath;
    }
    
    /**
     * The getter and setter spell URI in capitals while the field is named uri.
     */
    public String getURI() {
        return uri;
    }

    public void setURI(String uri) 
    {
        this.uri = uri;
    }

    public void setActionToDo(String actionToDo) {
        this.actionToDo = actionToDo;
    }

    public void setSaveLocation(String saveLocation) 
    {
        this.saveLocation = saveLocation;
    }

    public void setOpenSaveLocation(boolean openSaveLocation) 
    {
        this.openSaveLocation = openSaveLocation;
    }

    public boolean isOpenSaveLocation() 
    {
        return openSaveLocation;
    }

    public void setConvertUmlaute(boolean convertUmlaute)
    {
        this.convertUmlaute = convertUmlaute;
    }

    public boolean isConvertUmlaute()
    {
        return convertUmlaute;
    }

    public boolean isOpenPostProcessing()
    {
        return openPostProcessing;
    }

    public void setOpenPostProcessing(boolean openPostProcessing)
    {
        this.openPostProcessing = openPostProcessing;
    }
}
