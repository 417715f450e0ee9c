/*
 * Enumerates the eleven input fields of a SEPA transfer form, split into sender data and receiver
 * data. Each constant carries a text key passed to the constructor and overrides getIndex and
 * isMandatory. getIndex returns the matching int constant, which for every constant equals its
 * declaration position from 0 to 10. The isXxx predicates compare text keys by substring, and
 * getLabel maps each constant to a localized label through UIProperties.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.UIProperties;

public enum FieldType
{
     /**
      * The three sender fields and the receiver name, IBAN, BIC and transfer are mandatory. Only
      * the four purpose lines return false from isMandatory.
      */
     SENDER_NAME( "senderName" ){
          public int getIndex()
          {
               return SENDERNAME;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }

     },
     SENDER_IBAN("senderIBAN" ){
          public int getIndex()
          {
               return SENDERIBAN;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     SENDER_BIC("senderBIC" ){
          public int getIndex()
          {
               return SENDERBIC;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     RECEIVER_NAME("receiverName" ){
          public int getIndex()
          {
               return RECEIVERNAME;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     RECEIVER_IBAN("receiverIBAN" ){
          public int getIndex()
          {
               return RECEIVERIBAN;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     RECEIVER_BIC("receiverBIC" ){
          public int getIndex()
          {
               return RECEIVERBIC;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     RECEIVER_TRANSFER("transfer" ){
          public int getIndex()
          {
               return RECEIVERTRANSFER;
          }

          @Override
          public boolean isMandatory()
          {
               return true;
          }
     },
     RECEIVER_PURPOSE1("purpose1" ){
          public int getIndex()
          {
               return RECEIVERPURPOSE1;
          }

          @Override
          public boolean isMandatory()
          {
               return false;
          }
     },
     RECEIVER_PURPOSE2("purpose2" ){
          public int getIndex()
          {
               return RECEIVERPURPOSE2;
          }

          @Override
          public boolean isMandatory()
          {
               return false;
          }
     },
     RECEIVER_PURPOSE3("purpose3" ){
          public int getIndex()
          {
               return RECEIVERPURPOSE3;
          }

          @Override
          public boolean isMandatory()
          {
               return false;
          }
     },
     RECEIVER_PURPOSE4("purpose4" ){
          public int getIndex()
          {
               return RECEIVERPURPOSE4;
          }

          @Override
          public boolean isMandatory()
          {
               return false;
          }
     };

     /**
      * Key given to each constant. The predicates below test keys by containment, so each key must
      * not contain another constant's key; otherwise one predicate would match two constants.
      */
     String textType;
     
     /**
      * Indexes returned by getIndex. They run from 0 to 10 in the same order the constants are
      * declared, so each equals that constant's ordinal().
      */
     public static final int SENDERNAME = 0;
     public static final int SENDERIBAN = 1;
     public static final int SENDERBIC = 2;
     public static final int RECEIVERNAME = 3;
     public static final int RECEIVERIBAN = 4;
     public static final int RECEIVERBIC = 5;
     public static final int RECEIVERTRANSFER = 6;
     public static final int RECEIVERPURPOSE1 = 7;
     public static final int RECEIVERPURPOSE2 = 8;
     public static final int RECEIVERPURPOSE3 = 9;
     public static final int RECEIVERPURPOSE4 = 10;

     private FieldType( String textType )
     {
          this.textType = textType;
     }
     
     /**
      * Overridden by every constant to return its own int constant from the list above.
      */
     public abstract int getIndex();
     
     public abstract boolean isMandatory();

     public String getTextType()
     {
          return textType;
     }
     
     /**
      * True for exactly the three SENDER_ constants, because theirs are the only keys containing
      * "sender".
      */
     public boolean isSenderType()
     {
          return getTextType().contains("sender");
     }
     
     /**
      * Substring test against RECEIVER_NAME's key. Among all keys only "receiverName" contains it,
      * so this is true just for RECEIVER_NAME. The other isReceiver predicates below work the same
      * way, each with its own constant's key.
      */
     public boolean isReceiverName()
     {
          return getTextType().contains(RECEIVER_NAME.getTextType());
     }
     
     public boolean isReceiverIBAN()
     {
          return getTextType().contains(RECEIVER_IBAN.getTextType());
     }
     
     public boolean isReceiverBIC()
     {
          return getTextType().contains(RECEIVER_BIC.getTextType());
     }
     
     public boolean isReceiverTransfer()
     {
          return getTextType().contains(RECEIVER_TRANSFER.getTextType());
     }
     
     public boolean isReceiverPupose1()
     {
          return getTextType().contains(RECEIVER_PURPOSE1.getTextType());
     }
     
     public boolean isReceiverPupose2()
     {
          return getTextType().contains(RECEIVER_PURPOSE2.getTextType());
     }
     
     public boolean isReceiverPupose3()
     {
          return getTextType().contains(RECEIVER_PURPOSE3.getTextType());
     }
     
     public boolean isReceiverPupose4()
     {
          return getTextType().contains(RECEIVER_PURPOSE4.getTextType());
     }
     
     /**
      * Returns the localized label stored under a JCibInvoiceSepaUI key named after the constant.
      * Switching on a null type throws NullPointerException.
      */
     public static String getLabel( FieldType type )
     {
          switch (type)
          {
               case SENDER_NAME : return UIProperties.getString("JCibInvoiceSepaUI.SENDER_NAME"); 
               case SENDER_IBAN : return UIProperties.getString("JCibInvoiceSepaUI.SENDER_IBAN"); 
               case SENDER_BIC : return UIProperties.getString("JCibInvoiceSepaUI.SENDER_BIC");
               case RECEIVER_NAME : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_NAME"); 
               case RECEIVER_IBAN : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_IBAN");
               case RECEIVER_BIC : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_BIC");
               case RECEIVER_TRANSFER : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_TRANSFER");
               case RECEIVER_PURPOSE1 : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_PURPOSE1"); 
               case RECEIVER_PURPOSE2 : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_PURPOSE2");
               case RECEIVER_PURPOSE3 : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_PURPOSE3"); 
               case RECEIVER_PURPOSE4 : return UIProperties.getString("JCibInvoiceSepaUI.RECEIVER_PURPOSE4");
          }
          // Reached only for a constant that has no case. Java requires a return here because it
          // does not treat a switch over an enum as exhaustive.
          return "";
     }
}
