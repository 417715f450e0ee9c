/*
 * Lets files be dropped onto the application so they are loaded as documents. dragEnter accepts a
 * drag only if it offers a Java file list, and dragOver then keeps accepting it as a copy. drop
 * checks the license state, asks whether to close an open document, trims the file list when
 * needed, and hands the files to the application's load method. The outcome is reported back
 * through dropComplete.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.trace.JCibTrace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

public class FileDropTargetListener implements DropTargetListener
{
     JCibInvoiceSepa sepa;

     public FileDropTargetListener(JCibInvoiceSepa jCibInvoiceSepa)
     {
          this.sepa = jCibInvoiceSepa;
     }

     /**
      * Accepts the drag as a copy when any offered flavor is the file-list flavor, and rejects it
      * otherwise.
      */
     public void dragEnter(DropTargetDragEvent e)
     {
          DataFlavor[] dataFlavors =  e.getCurrentDataFlavors();
          for (int i = 0; i < dataFlavors.length; i++)
          {
               DataFlavor dataFlavor = dataFlavors[i];

               if(dataFlavor.equals(DataFlavor.javaFileListFlavor))
               {
                    // File drop
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                    return;
               }
          }
          
          // Not accepted
          e.rejectDrag();
     }

     public void dragExit(DropTargetEvent e)
     {
     }

     public void dragOver(DropTargetDragEvent e)
     {
          // Accepts on every move; drags without a file list were already rejected in dragEnter.
          e.acceptDrag(DnDConstants.ACTION_COPY);
     }

     public void dropActionChanged(DropTargetDragEvent e)
     {
     }
     
     public void drop(DropTargetDropEvent dtde)
     {
          // When this check returns true, the method leaves at once, before the drop is accepted
          // or rejected.
          if (sepa.getUI().checkMultiInvoiceLicense())
          {
               return;
          }
          
          int action = dtde.getSourceActions();
          
          Transferable tr = dtde.getTransferable();
          
          // Proceeds only if the source allows copying; otherwise the drop is rejected below.
          if ((action&DnDConstants.ACTION_COPY) ==
                    DnDConstants.ACTION_COPY)
          {
               // The drop is accepted first because reading transfer data from a drop event is
               // allowed only after acceptDrop.
               dtde.acceptDrop(DnDConstants.ACTION_COPY);
               
               boolean result = false;
               
               DataFlavor[] dataFlavors =  dtde.getCurrentDataFlavors();
               
               for (int i = 0; i < dataFlavors.length; i++)
               {
                    DataFlavor dataFlavor = dataFlavors[i];
                    
                    try
                    {
                         if(dataFlavor.equals(DataFlavor.javaFileListFlavor))
                         {
                              List fileList = (List)tr.getTransferData(dataFlavor);
                              
                              // Loads when nothing is loaded yet or the user agrees to close the
                              // current document. If the user declines, the drop is completed as
                              // failed and the method returns.
                              if (!sepa.isLoaded()
                                        || sepa.getUI().isCloseCurrentDocument(2))                              
                              {
                                   File[] fa = (File[]) fileList.toArray(new File[0]);
                                   File[] files;
                                   // Without a valid license at most two files are loaded. For
                                   // example, dropping five files shows the license message and
                                   // loads only fa[0] and fa[1].
                                   if( fa.length > 2 && !sepa.isLicenseValid())
                                   {
                                        sepa.getUI().showLicenseMessage();                                        
                                        files = new File[] {fa[0],fa[1]};
                                   }
                                   else
                                    files = fa;

                                   sepa.load(files, null);                                   
                                   result = true;
                              }
                              else
                              {
                                   dtde.dropComplete(false);
                                   return;
                              }
                         }
                    }
                    catch (Exception ex)
                    {
                         // Any failure while reading the file list or loading it is traced and
                         // marks the drop as failed.
                         JCibTrace.trace("FileDropTargetListener.drop: ", ex);
                         result = false;
                    }
               }
               
               // Reports success only when a file list was actually loaded.
               dtde.dropComplete(result);
          }
          else
          {
               dtde.rejectDrop();
          }
     }
}
