-- A user's favorite console pages, his home page among them (FavoritesModelBean, MGMT_TGTNAV.SAVE_FAVORITES).
CREATE TABLE IF NOT EXISTS mgmt_favorites (
  user_name      VARCHAR2(256) NOT NULL,
  favorite_order NUMBER NOT NULL,
  favorite_name  VARCHAR2(256) NOT NULL,
  url            CLOB,
  homepage       NUMBER(1) DEFAULT 0,
  PRIMARY KEY (user_name, favorite_name)
);
