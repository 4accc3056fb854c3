-- The database accounts that may open a repository session: the name (upper case) and the SHA-256
-- hash of the name followed by the password. Seeded with the repository owner, whose password is
-- the one emoms.properties gives (oracle.sysman.eml.mntr.emdRepPwd).
CREATE TABLE REPOSITORY_ACCOUNTS (
  USER_NAME     VARCHAR2(256) NOT NULL PRIMARY KEY,
  PASSWORD_HASH RAW(32)       NOT NULL
);

INSERT INTO REPOSITORY_ACCOUNTS (USER_NAME, PASSWORD_HASH) VALUES ('SYSMAN', HASH('SHA-256', 'SYSMAN' || 'sysman'));
