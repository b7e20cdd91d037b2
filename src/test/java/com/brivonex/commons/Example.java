/*
 * Runs the commons helpers end to end from the command line. Files unzipped under the output
 * folder feed a text list and the first readable picture, which are stacked into a card image
 * saved as card.png and then mailed as an attachment. Elements are chained with relative
 * positions, so each one's place depends on the one above it.
 */
package com.brivonex.commons;

import com.brivonex.commons.util.FileUtil;
import com.brivonex.commons.util.img.DrawOnPic;
import com.brivonex.commons.util.img.FillingDottedLine;
import com.brivonex.commons.util.img.FillingFont;
import com.brivonex.commons.util.img.FillingImage;
import com.brivonex.commons.util.img.InsertionElement;
import com.brivonex.commons.util.mail.Attachment;
import com.brivonex.commons.util.mail.MailSmtpProfile;
import com.brivonex.commons.util.mail.MailUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

/**
 * Calls each job: unzips an archive, draws a card of its files, and mails the card.
 * Arguments: zip file, output folder, SMTP host, SMTP port, recipient.
 */
public final class Example {

    private static final String SENDER = "example@localhost";

    private Example() {

    }

    public static void main(final String[] args) throws Exception {
        String unzipped = FileUtil.joinPath(args[1], "unzipped");
        FileUtil.unzip(new File(args[0]), unzipped);
        // Lists every file under the unzipped folder recursively with no extension filter, then
        // sorts by path so the name list and the chosen picture come out the same on each run.
        List<File> files = new ArrayList<File>(FileUtils.listFiles(new File(unzipped), null, true));
        Collections.sort(files);
        System.out.println("Unzipped " + files.size() + " files into " + unzipped);

        String heading = "Files in " + new File(args[0]).getName();
        List<InsertionElement> insertions = new ArrayList<InsertionElement>();
        FillingFont title = new FillingFont(new Font(Font.SANS_SERIF, Font.BOLD, 24), heading, Color.BLACK);
        title.setStartPosition(20, 20);
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            names.append(file.getName()).append("  ");
        }
        FillingFont list = new FillingFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14), names.toString(), Color.DARK_GRAY);
        list.setMaxLen(500);
        // Placed 10 pixels below the title at the title's x; the chain title, list, line, picture
        // fixes the vertical order.
        list.setRelativePosition(title, 0, 10);
        FillingDottedLine line = new FillingDottedLine(560, Color.GRAY);
        line.setRelativePosition(list, 0, 10);
        Collections.addAll(insertions, title, list, line);
        for (File file : files) {
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                // Fits the picture in a 200-pixel square and keeps its shape: a 400x100 image
                // gives scale 0.5 and draws at 200x50, while Math.max keeps a very thin image at
                // least 1 pixel.
                double scale = Math.min(200.0 / image.getWidth(), 200.0 / image.getHeight());
                FillingImage picture = new FillingImage(image, (int)Math.max(1, image.getWidth() * scale),
                    (int)Math.max(1, image.getHeight() * scale));
                picture.setRelativePosition(line, 0, 10);
                insertions.add(picture);
                // Only the first file that ImageIO can decode is shown; non-image files read as
                // null and are skipped.
                break;
            }
        }
        // A new RGB image starts black, so it is painted white before anything is drawn on it.
        BufferedImage template = new BufferedImage(600, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphic = template.createGraphics();
        graphic.setColor(Color.WHITE);
        graphic.fillRect(0, 0, template.getWidth(), template.getHeight());
        graphic.dispose();
        BufferedImage card = DrawOnPic.draw(template, insertions);
        File cardFile = new File(FileUtil.joinPath(args[1], "card.png"));
        ImageIO.write(card, "png", cardFile);
        System.out.println("Wrote a " + card.getWidth() + "x" + card.getHeight() + " picture to " + cardFile);

        // With the last flag false, MailUtilTest shows the sender address going into From with the
        // given display name; here SENDER also serves as the login.
        MailSmtpProfile profile = new MailSmtpProfile(args[2], Integer.parseInt(args[3]), SENDER, SENDER, "example",
            "Brivonex example", false);
        MailUtil.send(args[4], heading, "<p>The card of the unzipped files.</p>",
            Collections.singletonList(new Attachment("card.png", Files.readAllBytes(cardFile.toPath()), "image/png")),
            profile);
        System.out.println("Mailed card.png to " + args[4]);
    }
}
